/*
 * Runs sign-in as a chain of asynchronous steps. startLogin asks ThirdPartyAuth for a code through
 * AuthCodeListener, which rejects an empty code and otherwise calls fetchAccessToken.
 * TokenCallback then turns the token response into the caller's onSuccess or onError. The same
 * nullable AuthCallback is handed along every step, so a null callback means outcomes reach no
 * one, though TokenCallback still logs them.
 */
package wechat.auth

import android.text.TextUtils
import app.account.AccountInit
import noun.account.session.AccountLogger
import app.common.base.core.network.AuthResponse
import app.common.base.core.network.RequestCallback
import app.common.base.core.platform.PlatformAuthManager

/** WeChat sign-in: obtains an auth code, then exchanges it for an account token. */
internal object TaskRunner {

    interface AuthCallback {
        fun onSuccess()
        fun onError(code: Int, msg: String)
    }

    /**
     * Returns immediately; the result arrives later through callback.
     */
    fun startLogin(callback: AuthCallback?) {
        ThirdPartyAuth.requestAuth(AuthCodeListener(callback))
    }

    /**
     * Only reached with a non-empty code, from AuthCodeListener.onCode.
     */
    private fun fetchAccessToken(code: String, callback: AuthCallback?) {
        val service = PlatformAuthManager.getInstance()
        service.requestToken(
            AccountInit.config.productName,
            "weixin",
            code,
            0L,
            null,
            TokenCallback(callback)
        )
    }

    private class TokenCallback(private val callback: AuthCallback?) : RequestCallback<AuthResponse>() {
        override fun onResult(response: AuthResponse?) {
            AccountLogger.logWithTag(
                "TTOAuth2",
                "wx auth task: " + response?.success + ", " + response?.extra
            )
            // A null response and an unsuccessful one are treated alike. A missing code or message
            // falls back to -1 or a fixed text, so onError never receives null values.
            if (response == null || !response.success) {
                AccountLogger
                    .logWithTag(
                        "TTOAuth2",
                        "wx auth token err: " + response?.code + ", " + response?.message
                    )
                AccountLogger
                    .logWithTag(
                        "TTOAuth2",
                        "wx auth token err2: " + response?.subCode + ", " + response?.subMessage
                    )
                if (callback != null) {
                    callback.onError(
                        response?.code ?: -1, response?.message ?: "account sso auth error"
                    )
                }
                // Without this return, a failed response would also trigger onSuccess.
                return
            }
            AccountLogger.logWithTag("TTOAuth2", "wx auth token received")
            // Success carries no data; the caller learns only that the token request succeeded.
            callback?.onSuccess()
        }
    }

    private class AuthCodeListener(private val callback: AuthCallback?) : ThirdPartyAuth.AuthListener {
        override fun onCode(code: String) {
            // TextUtils.isEmpty treats "" as missing, so an empty code becomes onError(-1, "auth
            // code empty") and no token request is made.
            if (TextUtils.isEmpty(code)) {
                callback?.onError(-1, "auth code empty")
                return
            }
            fetchAccessToken(code, callback)
        }

        /**
         * Errors from the code step are forwarded unchanged, with no logging here.
         */
        override fun onError(code: Int, msg: String) {
            callback?.onError(code, msg)
        }
    }
}
