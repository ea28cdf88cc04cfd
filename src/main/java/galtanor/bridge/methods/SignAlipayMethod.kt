/*
 * Handles ttcjpay.signAlipay by forwarding the page's sign parameters, app id and merchant id to
 * the registered ICJPayAliPaymentService, then relaying its result. If no such service is
 * registered, nothing runs and the callback is never called.
 */
package galtanor.bridge.methods

import android.app.Activity
import android.content.Context
import app.bridge.AdServiceProvider
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.signAlipay")
class SignAlipayMethod: AdServiceProvider() {
    private val methodName: String = "ttcjpay.signAlipay"

    override fun getName(): String {
        return methodName
    }

    override fun invoke(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val aliPaymentService = CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService::class.java)
        val appId = params.optString("appId")
        val merchantId = params.optString("merchantId")
        val signParams = params.optString("sign_params")

        if (aliPaymentService != null) {
            // The safe cast passes null instead of throwing when context is not an Activity.
            aliPaymentService.independentSign(context as? Activity, signParams, appId, merchantId,object : ICJPayAliPaymentService.OnSignResultCallback {
                // The result is sent twice, at the top level and again nested as a JSONObject
                // under "data". For example, status 0 with msg "ok" gives
                // {"code":0,"msg":"ok","data":{"code":0,"msg":"ok"}}. JSONObject.put drops a null
                // msg from "data", while the top level keeps it as null.
                override fun onResult(status: Int, msg: String?) {
                    try {
                        val data = JSONObject()
                        data.put("code", status)
                        data.put("msg", msg)
                        callback.success(mapOf<String, Any?>(
                            "code" to status,
                            "msg" to msg,
                            "data" to data
                        ))
                    } catch (e: Exception) {
                        // The nested try stops an exception thrown by fail from escaping the
                        // service's result callback.
                        try {
                            callback.fail(mapOf<String, Any>())
                        } catch (e: Exception) {}
                    }
                }

            })
        }
    }
}
