/*
 * Handles "ttcjpay.getPhoneInfo" by chaining two asynchronous carrier-service calls: first the
 * masked phone number, then an auth token. invokeBridge checks that the carrier service and a
 * current carrier exist. MaskedPhoneResultHandler then stores the masked number in a one-slot
 * array and requests the token. AuthTokenResultHandler combines carrier, masked number and token
 * into a success reply with result "1". If any piece is missing, sendFailure returns the same
 * reply with result "0".
 */
package galtanor.bridge.methods

import android.content.Context
import android.text.TextUtils
import app.monitor.EventTracker
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayAuthTokenResult
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayMaskedPhoneResult
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONException
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod
import java.util.HashMap

@XBridgeMethod(name = "ttcjpay.getPhoneInfo")
class PhoneInfoMethod : BaseBridgeMethod() {

    private val methodName = "ttcjpay.getPhoneInfo"

    /**
     * The failure reply is {"data": {"result": "0"}}. Error codes and messages from the carrier
     * service are not passed on.
     */
    private fun sendFailure(callback: ICJPayXBridgeCallback) {
        val jsonData = JSONObject()
        val resultMap = HashMap<String, Any>()
        try {
            jsonData.put("result", "0")
            resultMap["data"] = jsonData
            callback.fail(resultMap)
        } catch (ignore: JSONException) {
        }
    }

    override fun invokeBridge(context: Context, bridgeParams: JSONObject, callback: ICJPayXBridgeCallback) {
        val tracker = EventTracker.getInstance()
        val carrierService = tracker.getPhoneCarrierService()
        // This one-element array is shared with the handlers and carries the masked number from
        // the first callback to the second. It starts as "".
        val maskedPhoneHolder = arrayOf<String?>("")

        if (carrierService == null) {
            sendFailure(callback)
            return
        }

        // A null or empty carrier name stops the call before any carrier request is made.
        val carrier = carrierService.getCurrentPhoneCarrier()
        if (TextUtils.isEmpty(carrier)) {
            sendFailure(callback)
            return
        }

        // invokeBridge returns here, and the reply comes later from the handlers.
        carrierService.getMaskedPhoneInfo(MaskedPhoneResultHandler(this, maskedPhoneHolder, carrierService, carrier, callback))
    }

    override fun getName(): String = methodName

    private class MaskedPhoneResultHandler(
        private val owner: PhoneInfoMethod,
        private val maskedPhoneHolder: Array<String?>,
        private val service: ITTCJPayPhoneCarrierService,
        private val carrier: String,
        private val callback: ICJPayXBridgeCallback
    ) : OnTTCJPayMaskedPhoneResult {

        /**
         * errorCode and errorMsg are ignored; only whether maskedPhone is empty decides the
         * outcome.
         */
        override fun onResult(maskedPhone: String?, errorCode: String?, errorMsg: String?) {
            if (TextUtils.isEmpty(maskedPhone)) {
                owner.sendFailure(callback)
                return
            }

            // Written before getAuthToken so that the token handler can read it from slot 0.
            maskedPhoneHolder[0] = maskedPhone
            service.getAuthToken(AuthTokenResultHandler(this))
        }

        /**
         * A Kotlin nested class has no implicit outer instance, so this handler keeps the
         * masked-phone handler explicitly. It reads the carrier, the holder and the callback
         * through that reference.
         */
        private class AuthTokenResultHandler(private val outer: MaskedPhoneResultHandler) : OnTTCJPayAuthTokenResult {
            override fun onResult(token: String?, fromTelecomCarrierType: String?, errorCode: String?, errorMsg: String?) {
                // An empty token fails the whole call, even though a masked number was already
                // obtained.
                if (TextUtils.isEmpty(token)) {
                    outer.owner.sendFailure(outer.callback)
                    return
                }

                val jsonData = JSONObject()
                val resultMap = HashMap<String, Any>()
                try {
                    // The success reply is {"data": {"result": "1", "carrier", "maskPhone",
                    // "token"}}. fromTelecomCarrierType is not included.
                    jsonData.put("result", "1")
                    jsonData.put("carrier", outer.carrier)
                    jsonData.put("maskPhone", outer.maskedPhoneHolder[0])
                    jsonData.put("token", token)
                    resultMap["data"] = jsonData
                    outer.callback.success(resultMap)
                } catch (ignore: JSONException) {
                }
            }
        }
    }
}
