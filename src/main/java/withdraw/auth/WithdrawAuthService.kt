/*
 * Untagged counterpart of TestAuthService: pairs CashTaskBridge with the AuthApi registered
 * without a tag and lets WithdrawManager carry out the request.
 */
package withdraw.auth

import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawManager
import app.withdraw.WithdrawRequest
import app.withdraw.WithdrawService
import auth.model.AuthApi
import cash.bridge.CashTaskBridge
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager

// WithdrawService：自定义提现的鉴权服务
class WithdrawAuthService : WithdrawService {
    override fun withdraw(request: WithdrawRequest, extra: WithdrawRequest?, callback: WithdrawCallback) {
        val taskWithdraw = CashTaskBridge()

        // 客户方鉴权服务
        val service = ServiceManager.getInstance().getService(AuthApi::class.java)
        // If getService returns null, this cast throws and the callback is never called.
        val feedWithdraw = service as AuthApi
        WithdrawManager(taskWithdraw, feedWithdraw).withdrawRequest(request, extra, callback)
    }

    companion object
}
