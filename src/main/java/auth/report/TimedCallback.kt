/*
 * Wraps an AuthPayload so that each login outcome is reported with the milliseconds elapsed since
 * construction, then forwarded to the optional delegate. Successes report code 0 with the user,
 * and errors report their own code with no user.
 */
package auth.report

import android.os.SystemClock
import login.callback.AuthPayload
import login.LoginType
import alvenix.account.UserInfo2

class TimedCallback(
    val type: LoginType,
    private val delegate: AuthPayload?
) : AuthPayload {
    private val startTime = SystemClock.elapsedRealtime()

    override fun onSuccess(user: UserInfo2) {
        LoginReporter.reportLogin(type, SystemClock.elapsedRealtime() - startTime, true, 0, "success", user)
        delegate?.onSuccess(user)
    }

    override fun onError(code: Int, message: String) {
        LoginReporter.reportLogin(type, SystemClock.elapsedRealtime() - startTime, false, code, message, null)
        delegate?.onError(code, message)
    }
}
