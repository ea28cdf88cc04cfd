/*
 * Handles ttcjpay.openAppByScheme by firing an ACTION_VIEW intent for the URI in "app_scheme", so
 * the system routes it to whichever app claims that scheme. No reply is sent.
 */
package galtanor.bridge.methods

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.bridge.AdServiceProvider
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.openAppByScheme")
class OpenAppSchemeMethod: AdServiceProvider() {
    private val methodName: String = "ttcjpay.openAppByScheme"

    override fun getName(): String {
        return methodName
    }

    override fun invoke(context: Context, bridgeParams: JSONObject, callback: ICJPayXBridgeCallback) {
        try {
            val urlStr = bridgeParams.optString("app_scheme")
            val intent = Intent()
            intent.data = Uri.parse(urlStr)
            intent.action = Intent.ACTION_VIEW
            // If no activity handles the URI, startActivity throws, and the catch ends the call
            // silently.
            context.startActivity(intent)
        } catch (e: Exception) {}
    }
}
