/*
 * Starts the auth service's authorization flow and turns its Bundle or AuthResult outcome into
 * AuthListener calls. requestAuth reports failure at once when no service is available or
 * startAuth returns false. Otherwise WxAuthHandler receives the later result. It reads the code
 * from the "auth_code" bundle key and converts failure codes to Int, defaulting to -1.
 */
package wechat.auth

import android.os.Bundle
import app.common.base.core.auth.AuthResult
import app.common.base.core.auth.AuthResultListener
import noun.account.session.AccountLogger
import auth.manager.AuthManager

/** Requests a WeChat auth code from the auth service. */
internal object ThirdPartyAuth {

    fun requestAuth(listener: AuthListener?) {
        val service: AuthManager? = AuthManager
        if (service == null) {
            AccountLogger.logWithTag("TTThirdCodeManger", "wx service is null")
            listener?.onError(-1, "auth service is null")
            return
        }
        // Only a false return is reported here; on true, the outcome comes later through
        // WxAuthHandler.
        if (!service.startAuth(
            "snsapi_userinfo",
            "ww",
            WxAuthHandler(listener)
        )) {
            listener?.onError(-1, "auth start failed")
        }
    }

    private class WxAuthHandler(private val listener: AuthListener?) : AuthResultListener {
        override fun onComplete(bundle: Bundle?) {
            // Logs only the bundle's key names, not the code itself.
            AccountLogger.logWithTag("TTThirdCodeManger", "wx auth success: ${bundle?.keySet()}")
            val code = bundle?.getString("auth_code")
            if (code != null) {
                listener?.onCode(code)
            } else {
                listener?.onError(-1, "weixin code is null")
            }
        }

        override fun onFail(result: AuthResult?) {
            AccountLogger.logWithTag(
                "TTThirdCodeManger",
                "wx auth error: ${result?.code}, ${result?.message}, ${result?.detail}"
            )
            // Stays -1 when result or its code is null, or when toInt throws; that exception is
            // logged and not rethrown.
            var code = -1
            try {
                code = result?.code?.toInt() ?: -1
            } catch (throwable: Exception) {
                AccountLogger.logError("TTThirdCodeManger", "wx auth error2: ", throwable)
            }
            listener?.onError(code, result?.message ?: "auth error")
        }
    }

    interface AuthListener {
        fun onCode(code: String)
        fun onError(code: Int, msg: String)
    }
}
