/*
 * Withdrawal service that always succeeds after one second on the main thread. It returns a
 * WithdrawResp whose first field is fixed and which echoes the request's type, cash amount and
 * cash task key.
 */
package withdraw.auth

import android.os.Handler
import android.os.Looper
import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawRequest
import app.withdraw.WithdrawResp
import app.withdraw.WithdrawService

// WithdrawService：自定义提现的鉴权成功服务
class MockAuthService : WithdrawService {
    /**
     * Main-looper handler, so onSuccess lands on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun withdraw(request: WithdrawRequest, extra: WithdrawRequest?, callback: WithdrawCallback) {
        val successCallback = SuccessCallback(callback, request)
        handler.postDelayed(successCallback, 1_000L)
    }

    class SuccessCallback(private val callback: WithdrawCallback, private val request: WithdrawRequest) : Runnable {
        override fun run() {
            callback.onSuccess(WithdrawResp("123456", request.type, request.cashAmount, request.cashTaskKey))
        }
    }
}
