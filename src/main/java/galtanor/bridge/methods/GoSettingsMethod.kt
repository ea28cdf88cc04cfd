/*
 * Handles ttcjpay.goSettings by opening the system Settings screen; the callback is never
 * answered, so the page gets no reply.
 */
package galtanor.bridge.methods

import android.content.Context
import android.content.Intent
import app.bridge.AdServiceProvider
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.goSettings")
class GoSettingsMethod: AdServiceProvider() {
    private val methodName: String = "ttcjpay.goSettings"

    override fun getName(): String {
        return methodName
    }

    override fun invoke(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        // The intent carries no new-task flag, so context must be one that can start an activity
        // directly, such as an Activity.
        val intent = Intent(android.provider.Settings.ACTION_SETTINGS)
        context.startActivity(intent)
    }
}
