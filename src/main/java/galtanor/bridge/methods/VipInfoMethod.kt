/*
 * Handles ttcjpay.vipInfo by echoing the page's own parameters back under "data", with "is_vip"
 * taken from SettingsManager.
 */
package galtanor.bridge.methods

import android.content.Context
import app.bridge.AdServiceProvider
import app.config.SettingsManager
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

@XBridgeMethod(name = "ttcjpay.vipInfo")
class VipInfoMethod(private val methodName: String = "ttcjpay.vipInfo"): AdServiceProvider() {

    override fun getName(): String {
        return methodName
    }
    override fun invoke(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val ret = HashMap<String, Any>()

        try {
            // This writes into the incoming params object itself, so any "is_vip" the page sent is
            // replaced.
            params.put("is_vip", SettingsManager.getInstance().isVip)
            ret["data"] = params

            callback.success(ret)
        } catch (e: JSONException) {
            callback.fail(ret)
        }
    }
}
