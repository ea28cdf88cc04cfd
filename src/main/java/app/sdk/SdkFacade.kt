package app.sdk

import android.content.Context
import app.account.AccountInit
import auth.report.AccountManager
import okhttp3.Interceptor
import noun.account.session.TokenInterceptor

/**
 * SDK 门面
 * 对外提供统一的 SDK 访问入口
 */
object SdkFacade {

    /**
     * 获取账户服务
     */
    fun getAccountService(): AccountService {
        // Always hands out the same AccountManager object, not a new service.
        return AccountManager
    }

    /**
     * 创建 Token 拦截器
     */
    fun createInterceptor(): Interceptor {
        // Each call builds a new interceptor instance.
        return TokenInterceptor()
    }

    /**
     * 初始化 SDK
     */
    fun init(context: Context, config: SdkConfig) {
        AccountInit.init(context, config)
    }
}
