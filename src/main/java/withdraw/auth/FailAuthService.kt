/*
 * Withdrawal service that always fails: it ignores the request and, one second later, gives the
 * callback a fixed error code and message on the main thread.
 */
package withdraw.auth

import android.os.Handler
import android.os.Looper
import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawRequest
import app.withdraw.WithdrawService

// WithdrawService：自定义提现的鉴权失败服务
class FailAuthService : WithdrawService {
    /**
     * Bound to the main looper, so onFail runs on the UI thread whatever thread called withdraw.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 模拟：返回错误码:67001，method：withdraw auth fail
    override fun withdraw(request: WithdrawRequest, extra: WithdrawRequest?, callback: WithdrawCallback) {
        val failCallback = FailCallback(callback)
        handler.postDelayed(failCallback, 1_000L)
    }

    class FailCallback(private val callback: WithdrawCallback) : Runnable {
        override fun run() {
            callback.onFail(67001, "withdraw auth fail")
        }
    }
}
