/*
 * Logs the user out when a result arrives and reports how long that took. onResult queues the
 * logout on a worker thread, and ElapsedCallback wraps the caller's payload so the report is made
 * before the payload is notified.
 */
package i.g.a.c.callback2

import android.os.SystemClock
import login.callback.AuthPayload
import alvenix.account.UserInfo2
import login.dispatch.ResultCallback
import login.LoginManager
import auth.report.LoginReporter
import noun.account.session.UserSession
import noun.account.session.UserTokenStore
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus

class TimedCallback : ResultCallback {
    override fun onResult(payload: AuthPayload?) {
        val startMs = SystemClock.elapsedRealtime()
        // waitMs is measured inside the runnable, so it is the queue delay: a start at 1000 ms and
        // a run at 1050 ms give 50.
        ThreadPlus.submitRunnable({ reportTiming(payload, startMs, SystemClock.elapsedRealtime() - startMs) })
    }

    private fun reportTiming(payload: AuthPayload?, startMs: Long, waitMs: Long) {
        LoginManager.logout(ElapsedCallback(startMs, waitMs, payload))
    }

    class ElapsedCallback(
        private val startMs: Long,
        private val waitMs: Long,
        private val delegate: AuthPayload?
    ) : AuthPayload {
        /**
         * Local session, token and token-SDK state are cleared before reporting and before the delegate
         * runs, so the delegate sees a logged-out state.
         */
        override fun onSuccess(nounUser: UserInfo2) {
            UserSession.clearSession()
            UserTokenStore.clearToken()
            com.ss.android.token.TokenFactory.clearTokens()
            // Total time since onResult, queue wait included; finishing at 1400 ms after the
            // example start reports 400 alongside a wait of 50.
            val elapsedMs = SystemClock.elapsedRealtime() - startMs
            LoginReporter.reportLogout(elapsedMs, waitMs, true, 0, "success", nounUser)
            delegate?.onSuccess(nounUser)
        }

        override fun onError(code: Int, msg: String) {
            val elapsedMs = SystemClock.elapsedRealtime() - startMs
            // A failed logout is reported with the error code and message and no user, and local
            // session state is left untouched.
            LoginReporter.reportLogout(elapsedMs, waitMs, false, code, msg, null)
            delegate?.onError(code, msg)
        }
    }
}
