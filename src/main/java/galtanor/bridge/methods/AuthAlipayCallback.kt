/*
 * Turns an authorization result into a bridge reply for AuthAlipayMethod.
 */
package galtanor.bridge.methods

import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * 支付宝授权回调
 */
class AuthAlipayCallback(
    private val map: HashMap<String, Any>,
    private val callback: ICJPayXBridgeCallback
) : TTCJPayAlipayAuthCallback {
    override fun onAuthResult(authResult: Map<String, String>) {
        val data = JSONObject()
        try {
            // Each auth entry is copied as a string field, and the shared map gets data only after
            // all copies succeed, so a failed reply carries no data.
            for ((key, value) in authResult) data.put(key, value)
            map["data"] = data
            callback.success(map)
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.fail(map)
        }
    }
}
