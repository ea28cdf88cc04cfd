/*
 * Exposes an Alipay authorization request to web pages over the bridge as alvenixAuthAlipayNew.
 * handle gets a Context from the host and seeds the shared resultMap. It then passes an
 * AuthRequest to the AuthApi service from ServiceManager, and the outcome arrives later in an
 * AuthCallback. Both outcomes reply through onSuccess, so the page tells them apart by auth_result
 * rather than by the bridge status. A missing host context is the only path that replies with
 * onFailure.
 */
package alvenix.bridge.methods

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import auth.model.AuthApi
import auth.model.AuthCallback
import auth.model.AuthDataAli
import auth.model.AuthRequest
import org.json.JSONObject

//获取支付宝授权
class AuthAlipayMethod2 : XCoreBridgeMethod() {
    override fun getName(): String
        = "alvenixAuthAlipayNew"

    /**
     * This map belongs to the instance, not to one call: every handle invocation writes into it
     * and replies with it.
     */
    private val resultMap = mutableMapOf<String, Any>()

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("AliPay", "CheckAlipayAuthInfoMethod: $name called with params $params")
        val contextProviderFactory = getContextProviderFactory()
        if (contextProviderFactory == null) {
            onFailure(callback, 0, "alipay: context not provided in host")
            return
        }

        val activity = contextProviderFactory.provideInstance(Context::class.java)

        if (activity == null) {
            onFailure(callback, 0, "alipay: context not provided in host")
            return
        }

        // Set at the start of each call, so a reply carries auth_result false unless the success
        // callback below changes it to true.
        resultMap["openSdkVersion"] = "com.alipay.sdk:alipaysdk-android:15.8.11"
        resultMap["auth_result"] = false

        ServiceManager.getInstance().getService(AuthApi::class.java).requestAuth(
            AuthRequest(activity, "jsb"),
            object : AuthCallback<AuthDataAli> {
                override fun onSuccess(data: AuthDataAli) {
                    Logger.d("AliPay", "request ali auth success")
                    resultMap["auth_result"] = true
                    // user_info is sent as a JSON string, not a nested map; a null or empty
                    // nick_name or mobile is sent as an empty string.
                    val userInfoMap = JSONObject().apply {
                        put("user_id", data.userId)
                        put("nick_name", data.nickName.takeIf { !it.isNullOrEmpty() } ?: "")
                        put("mobile", data.mobile.takeIf { !it.isNullOrEmpty() } ?: "")
                    }.toString()
                    resultMap.apply {
                        put("user_info", userInfoMap)
                    }
                    this@AuthAlipayMethod2.onSuccess(callback, resultMap, "success")
                }

                override fun onError(errorCode: Int, msg: String) {
                    Logger.d("AliPay", "request ali auth fail $errorCode $msg")
                    resultMap.put("auth_failed_reason", msg)
                    // Errors still reply through onSuccess; the reply keeps auth_result false and
                    // adds auth_failed_reason with the message.
                    this@AuthAlipayMethod2.onSuccess(callback, resultMap, "success")
                }
            })
    }
}
