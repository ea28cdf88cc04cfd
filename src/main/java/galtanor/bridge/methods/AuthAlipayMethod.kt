/*
 * Starts an authorization flow through the registered payment service and replies later through
 * AuthAlipayCallback, which fills the same result map.
 */
package galtanor.bridge.methods

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService
import com.android.ttcjpaysdk.base.service.ICJPayAlipayAuthService
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod

@XBridgeMethod(name = "ttcjpay.authAlipay")
public class AuthAlipayMethod : BaseBridgeMethod() {

    private val methodName = "ttcjpay.authAlipay"
    override fun getName(): String {
        return methodName
    }

    override fun invokeBridge(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        val infoStr = params.optString("infoStr")
        val result = HashMap<String, Any>()
        // The call needs both a registered ICJPayAliPaymentService and a non-empty infoStr;
        // otherwise it fails at once with an empty map.
        if (CJPayServiceManager.getInstance()
                .getIService(ICJPayAliPaymentService::class.java) != null && !TextUtils.isEmpty(
                infoStr
            )
        ) {
            // The service is fetched again and used as ICJPayAlipayAuthService, and the context
            // must be an Activity for the cast below to succeed.
            val authChecherService =
                CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService::class.java)
            (authChecherService as ICJPayAlipayAuthService).authAlipay(
                context as Activity,
                infoStr, true, AuthAlipayCallback(result, callback)
            )
        } else {
            // No error code or message is included.
            callback.fail(result)
        }
    }
}
