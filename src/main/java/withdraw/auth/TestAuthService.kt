/*
 * Test withdrawal path: pairs a fake cash task API with the AuthApi registered under the "test"
 * tag. WithdrawManager then carries out the request, with request, extra and callback passed
 * through unchanged.
 */
package withdraw.auth

import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawManager
import app.withdraw.WithdrawRequest
import app.withdraw.WithdrawService
import auth.model.AuthApi
import cash.bridge.FakeCashTaskApi
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager

// WithdrawService：自定义测试情况的提现鉴权服务
class TestAuthService : WithdrawService {
    override fun withdraw(request: WithdrawRequest, extra: WithdrawRequest?, callback: WithdrawCallback) {
        val taskWithdraw = FakeCashTaskApi()

        // 客户方鉴权服务（测试标识）
        val service = ServiceManager.getInstance().getService(AuthApi::class.java, "test")
        val feedWithdraw = service as AuthApi
        WithdrawManager(taskWithdraw, feedWithdraw).withdrawRequest(request, extra, callback)
    }
}
