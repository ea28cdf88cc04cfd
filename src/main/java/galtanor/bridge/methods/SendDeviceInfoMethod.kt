/*
 * Handles ttcjpay.sendDeviceInfo by passing the page's "scene" string to MetaSecReporter.report. A
 * missing scene is passed as an empty string, and the callback is never answered.
 */
package galtanor.bridge.methods

import android.content.Context
import app.bridge.AdServiceProvider
import i.g.a.c.risk.MetaSecReporter
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.sendDeviceInfo")
class SendDeviceInfoMethod: AdServiceProvider() {
    private val methodName: String = "ttcjpay.sendDeviceInfo"

    override fun getName(): String {
        return methodName
    }

    override fun invoke(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        MetaSecReporter.report(params.optString("scene"))
    }
}
