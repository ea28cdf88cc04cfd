/*
 * Bridge method authWechatPay that asks the AuthApi service for a WeChat authorization and passes
 * its result to the page. handle gets a Context from the host, builds an AuthRequest and hands a
 * WechatAuthListener to requestAuth. The listener later calls back into this method's onSuccess or
 * onFailure. With no context, the callback fails at once with code 0.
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
import auth.model.AuthDataWx
import auth.model.AuthRequest
import java.lang.ref.SoftReference

class AuthWechatPayMethod: XCoreBridgeMethod() {
    companion object

    /**
     * Holds the method and the page callback only through SoftReferences, so a pending
     * authorization does not keep them alive. If either has been cleared when the result arrives,
     * the result is dropped and the callback is never answered.
     */
    class WechatAuthListener(
        private val mMethodRef: SoftReference<AuthWechatPayMethod>,
        private val mCallbackRef: SoftReference<XBridgeMethod.Callback>
    ) : AuthCallback<AuthDataWx> {

        /**
         * Maps the authorization data to accessToken and openId, with openId taken from data.id.
         */
        override fun onSuccess(data: AuthDataWx) {
            mCallbackRef.get()?.run {
                mMethodRef.get()?.onSuccess(
                    this, linkedMapOf(
                        "accessToken" to data.accessToken,
                        "openId" to data.id
                    )
                )

            }
        }

        /**
         * Passes the service's error code and message through unchanged.
         */
        override fun onError(code: Int, msg: String) {
            mCallbackRef.get()?.run {
                mMethodRef.get()?.onFailure(this, code, msg)
            }
        }
    }

    override fun getName(): String {
        return "authWechatPay";
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("WXAuth", "${getName()} called with params $params")

        contextProviderFactory?.run {
            val activity = provideInstance(Context::class.java)
            activity?.let {
                ServiceManager.getInstance().getService(AuthApi::class.java).requestAuth(
                    AuthRequest(activity, getName(), true),
                    WechatAuthListener(
                        SoftReference<AuthWechatPayMethod>(this@AuthWechatPayMethod),
                        SoftReference<XBridgeMethod.Callback>(callback)
                    )
                )

                // Leaves handle, so the failure below is reached only when there is no factory or
                // Context.
                return
            }
        }

        onFailure(callback, 0, "context not provided in host")
    }
}
