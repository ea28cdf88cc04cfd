/*
 * Runs a cash withdrawal to WeChat or Alipay. withdrawRequest wraps the caller's callback, logs
 * the user in when needed, then dispatches by type to an auth step and a cash-task call on the
 * repository. The WeChat path shows a privacy dialog first and sends an auth id and access token.
 * The Alipay path authorises at once and sends a user id. Nested listeners turn each step into
 * WithdrawCallback calls: 67001 for auth failures and 67002 for cash-task failures. One wrapper is
 * kept in shared companion state, so a new withdrawal cancels the one in flight and drops its late
 * results.
 */
package app.withdraw

import app.adcache.SettingsManager
import auth.model.AuthApi
import auth.model.AuthCallback
import auth.model.AuthDataAli
import auth.model.AuthDataWx
import auth.model.AuthRequest
import cash.bridge.CashTaskApi
import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback
import com.bytedance.ug.sdk.alvenix.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.privacy.PrivacyHelper

class WithdrawManager(
    val repository: CashTaskApi,
    val authService: AuthApi
) {

    companion object {
        private const val TAG = "Withdraw"
        /**
         * Lives in the companion, so every WithdrawManager instance shares it. It holds the
         * wrapper of the withdrawal in progress, and null means none is running.
         */
        private var currentCallback: WithdrawCallback? = null
        /**
         * Called with null once a flow finishes, so the next withdrawRequest has nothing to
         * cancel.
         */
        fun setCallback(callback: WithdrawCallback?) {
            this.currentCallback = callback
        }
    }

    /**
     * Logs in first only when the settings flag is on and the user is not logged in; otherwise it
     * dispatches at once. A login failure ends the flow with 67003, which the wrapper in
     * withdrawRequest does not treat as retryable.
     */
    private fun checkLoginThenWithdraw(param: WithdrawRequest, callback: WithdrawCallback) {
        val withdrawWithoutSignIn = SettingsManager.isEnableWithdrawPostLogin()
        val isSignIn = AlveNixConfigManager.getInstance().isLoggedIn()
        Logger.d(TAG, "goWithdraw, withdrawWithoutSignIn = $withdrawWithoutSignIn, isSignIn = $isSignIn")
        if (withdrawWithoutSignIn && !isSignIn) {
            Logger.d(TAG, "not sign in, sign in first.")
            AlveNixConfigManager.getInstance().login(
                param.context, "", "",
                object : ILoginCallback {
                    override fun loginSuccess() {
                        Logger.d(TAG, "login success")
                        dispatchByType(param, callback)
                    }

                    override fun loginFailed(errorCode: Int, errorInfo: String?) {
                        Logger.d(TAG, "login fail")
                        callback.onFail(67003, "login fail")
                    }
                }
            )
        } else {
            dispatchByType(param, callback)
        }
    }

    /**
     * Picks the auth flow from the request's own type, so a fallback request can use a different
     * destination than the first.
     */
    private fun dispatchByType(param: WithdrawRequest, callback: WithdrawCallback) {
        when (param.type) {
            WithdrawType.ALIPAY -> goAlipay(param, callback)
            WithdrawType.WX -> goWechat(param, callback)
        }
    }

    /**
     * The WeChat listener carries param and callback through the dialog, auth and cash-task steps,
     * so the same callback receives the final result.
     */
    private fun goWechat(param: WithdrawRequest, callback: WithdrawCallback) {
        Logger.d(TAG, "goto wechat $param")
        PrivacyHelper.showPrivacyDialogIfNeeded(
            param.context,
            WxPrivacyListener(param, callback)
        )
    }

    /**
     * Alipay asks authService for auth straight away, and AlipayAuthListener continues with the
     * cash-task request.
     */
    private fun goAlipay(param: WithdrawRequest, callback: WithdrawCallback) {
        Logger.d(TAG, "goto alipay $param")
        authService.requestAuth(
            AuthRequest(
                context = param.context,
                enterFrom = param.enterFrom
            ),
            AlipayAuthListener(param, callback)
        )
    }

    /**
     * fallback is a second request that runs only when the first ends with 67001 or 67002. The
     * caller's callback receives the result of whichever request finishes the flow.
     */
    fun withdrawRequest(request: WithdrawRequest, fallback: WithdrawRequest?, callback: WithdrawCallback) {
        Logger.d(TAG, "withdraw start")
        // The earlier flow is cancelled and its wrapper is replaced, so its later results fail the
        // identity checks below.
        if (currentCallback != null) {
            Logger.d(TAG, "previous withdraw not end? cancel it")
            currentCallback?.onCancel()
            currentCallback = null
        }
        // Both reports run before login or auth, so a start is recorded even when the flow later
        // fails.
        AlveNixConfigManager.getInstance().reportSecurity("start_withdraw")
        WithdrawTracker.reportStart(request.enterFrom)
        val newCallback = object: WithdrawCallback {
            override fun onSuccess(resp: WithdrawResp) {
                Logger.d(TAG, "withdraw first request success $resp")
                // Identity check: if a newer withdrawRequest has replaced currentCallback, this
                // result belongs to a cancelled flow. It is then dropped without tracking or
                // forwarding.
                if (currentCallback !== this) return
                // 0 is the end_status tracked for success. Failures track their error code
                // instead.
                WithdrawTracker.reportResult(
                    request.enterFrom,
                    request.type,
                    0
                )
                callback.onSuccess(resp)
                // Clearing the shared slot after forwarding marks the flow as finished.
                setCallback(null)
            }

            override fun onFail(errCode: Int, msg: String) {
                Logger.d(TAG, "withdraw first request fail code: $errCode msg: $msg")
                if (currentCallback !== this) return
                // Captured so the fallback's listener can compare currentCallback with this
                // wrapper. Inside that nested object, this refers to the nested callback instead.
                val self = this
                if (fallback != null) {
                    var localFallback: WithdrawRequest? = fallback
                    // only an auth failure (67001) or a withdraw API failure (67002) retries with the fallback
                    val isAuthFailed = (
                            errCode == 67001 ||
                                errCode == 67002
                            )
                    // Example: a first failure of 67003 nulls localFallback, so 67003 is reported
                    // and forwarded below. A failure of 67002 keeps the fallback and runs it.
                    if (!isAuthFailed) {
                        localFallback = null
                    }
                    if (localFallback != null) {
                        Logger.d(TAG, "withdraw fallback request start")
                        // The fallback goes through the same login check and dispatch.
                        // currentCallback stays set to the outer wrapper, so a newer
                        // withdrawRequest still makes these results stale.
                        checkLoginThenWithdraw(localFallback, object: WithdrawCallback {
                            override fun onSuccess(resp: WithdrawResp) {
                                Logger.d(TAG, "withdraw fallback request success $resp")
                                if (currentCallback !== self) return
                                WithdrawTracker.reportResult(
                                    request.enterFrom,
                                    request.type,
                                    0
                                )
                                callback.onSuccess(resp)
                                setCallback(null)
                            }

                            override fun onFail(errCode: Int, msg: String) {
                                Logger.d(TAG, "withdraw fallback request fail code: $errCode msg: $msg")
                                if (currentCallback !== self) return
                                // Fallback outcomes are tracked under the first request's
                                // enterFrom and type, not the fallback's.
                                WithdrawTracker.reportResult(
                                    request.enterFrom,
                                    request.type,
                                    errCode
                                )
                                callback.onFail(errCode, msg)
                                setCallback(null)
                            }

                            // Cancellation is passed straight to the caller, without the identity
                            // check and without clearing the shared slot.
                            override fun onCancel() {
                                callback.onCancel()
                            }
                        })
                        // Returning skips the reporting below, because the fallback's listener
                        // reports the final result instead.
                        return
                    }
                }
                // Reached when there is no fallback or the code is not 67001 or 67002. The first
                // request's code and message are tracked and forwarded unchanged.
                Logger.d(TAG, "withdraw no fallback request, return")
                WithdrawTracker.reportResult(
                    request.enterFrom,
                    request.type,
                    errCode
                )
                callback.onFail(errCode, msg)
                setCallback(null)
            }

            override fun onCancel() {
                callback.onCancel()
            }
        }
        // Stored before the flow starts, so the identity checks already match if a result arrives
        // during checkLoginThenWithdraw.
        currentCallback = newCallback
        checkLoginThenWithdraw(request, newCallback)
    }

    /**
     * An inner class, so it reaches the enclosing manager's authService and repository. It
     * continues the WeChat path once the privacy dialog resolves.
     */
    inner class WxPrivacyListener(
        private val param: WithdrawRequest,
        private val callback: WithdrawCallback
    ) : PrivacyDialogActivity.PrivacyDialogCallback {

        override fun onAgreed() {
            Logger.d(TAG, "agree")

            authService.requestAuth(
                AuthRequest(
                    context = param.context,
                    enterFrom = param.enterFrom
                ),
                WxAuthListener()
            )
        }

        /**
         * Dismissing the dialog counts as an auth failure (67001), which lets withdrawRequest
         * retry with the fallback.
         */
        override fun onDismissed() {
            Logger.d(TAG, "disagree")
            callback.onFail(67001, "withdraw auth fail")
        }

        /**
         * Nested as an inner class so it reads the enclosing listener's param and callback
         * directly.
         */
        inner class WxAuthListener : AuthCallback<AuthDataWx> {
            override fun onSuccess(data: AuthDataWx) {
                Logger.d(TAG, "wx auth success $data")
                // The WeChat cash task sends the auth id and access token along with the amount,
                // task key and url params.
                repository.requestCashTaskWithToken(
                    param.cashAmount, param.cashTaskKey,
                    data.id, data.accessToken, param.urlParams,
                    WxWithdrawListener()
                )
            }

            /**
             * The auth error's own code and message are replaced by 67001, and they survive only
             * in the log.
             */
            override fun onError(errCode: Int, msg: String) {
                Logger.d(TAG, "wx auth fail code: $errCode msg: $msg")
                callback.onFail(67001, "withdraw auth fail")
            }

            inner class WxWithdrawListener : alvenix.withdraw.WithdrawManager.WithdrawCallback {
                override fun onSuccess(recordId: String) {
                    Logger.d(TAG, "wx withdraw success $recordId")
                    // The response pairs the returned recordId with the request's own type, amount
                    // and task key.
                    callback.onSuccess(WithdrawResp(recordId, param.type, param.cashAmount, param.cashTaskKey))
                }

                override fun onFailure(errorCode: Int, errMsg: String) {
                    Logger.d(TAG, "wx withdraw fail code: $errorCode, msg: $errMsg")
                    // The cash-task error is mapped to 67002, and its original code and message
                    // appear only in the log.
                    callback.onFail(67002, "withdraw api fail")
                }
            }
        }
    }

    /**
     * Counterpart of WxAuthListener, created directly by goAlipay with no privacy dialog.
     */
    inner class AlipayAuthListener(
        private val param: WithdrawRequest,
        private val callback: WithdrawCallback
    ) : AuthCallback<AuthDataAli> {
        override fun onSuccess(data: AuthDataAli) {
            Logger.d(TAG, "request ali auth success $data")
            // Alipay sends the auth userId and no access token.
            repository.requestCashTask(
                param.cashAmount, param.cashTaskKey,
                data.userId, param.urlParams,
                AlipayWithdrawListener()
            )
        }

        override fun onError(errCode: Int, msg: String) {
            Logger.d(TAG, "request ali auth fail $errCode $msg")
            callback.onFail(67001, "withdraw auth fail")
        }

        inner class AlipayWithdrawListener : alvenix.withdraw.WithdrawManager.WithdrawCallback {
            override fun onSuccess(recordId: String) {
                Logger.d(TAG, "goWithdrawByAlipay withdrawCallback onSuccess $recordId")
                callback.onSuccess(WithdrawResp(recordId, param.type, param.cashAmount, param.cashTaskKey))
            }

            override fun onFailure(errorCode: Int, errMsg: String) {
                Logger.d(TAG, "goWithdrawByAlipay withdrawCallback onFail $errorCode, $errMsg")
                // Mapped to 67002, which makes withdrawRequest try the fallback if one was given.
                callback.onFail(67002, "withdraw api fail")
            }
        }
    }
}
