/*
 * Handles "ttcjpay.encrypt" by reading the data and two candidate keys from the request and
 * posting an EncryptTask to the main looper. Encryption and the reply therefore run on the UI
 * thread after invokeBridge has returned. The task chooses a key through EncryptUtils.useTestKey,
 * encrypts with the fixed "x-bridge" tag, and replies with a code, the API version and the
 * ciphertext. Empty input or empty output ends the task without calling the callback.
 */
package galtanor.bridge.methods

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.encrypt.EncryptUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod
import java.util.HashMap

@XBridgeMethod(name = "ttcjpay.encrypt")
class EncryptMethod : BaseBridgeMethod() {

    private val methodName = "ttcjpay.encrypt"

    override fun invokeBridge(context: Context, bridgeParams: JSONObject, callback: ICJPayXBridgeCallback) {
        // optString without a default returns "" for a missing key, which the task treats as
        // nothing to encrypt.
        val data = bridgeParams.optString("data")
        val pubKey = bridgeParams.optString("public_key")
        val isecKey = bridgeParams.optString("isec_key")

        Handler(Looper.getMainLooper()).post(EncryptTask(data, isecKey, pubKey, callback))
    }

    override fun getName(): String = methodName

    private class EncryptTask(
        private val data: String,
        private val isecKey: String,
        private val publicKey: String,
        private val callback: ICJPayXBridgeCallback
    ) : Runnable {

        override fun run() {
            if (TextUtils.isEmpty(data)) return

            val encryptCodec = EncryptUtils
            // When useTestKey is true the isec_key value is used, otherwise public_key.
            val key = if (encryptCodec.useTestKey()) isecKey else publicKey
            val encrypted = encryptCodec.encrypt(data, key, "x-bridge")
            if (TextUtils.isEmpty(encrypted)) return

            // The reply has the shape {"code": 0 or 1, "version": apiVersion, "data": {"value":
            // ciphertext}}.
            val responseMap = HashMap<String, Any>()
            try {
                val success = !(encrypted?.length == 0)
                val code = if (success) 0 else 1

                responseMap["code"] = code
                responseMap["version"] = encryptCodec.apiVersion()

                val dataMap = HashMap<String, Any>()
                dataMap["value"] = if (TextUtils.isEmpty(encrypted)) "" else encrypted
                responseMap["data"] = dataMap

                callback.success(responseMap)
            } catch (e: Exception) {
                // If building or sending the reply throws, the stack trace is printed and the
                // callback is not called.
                e.printStackTrace()
            }
        }
    }
}
