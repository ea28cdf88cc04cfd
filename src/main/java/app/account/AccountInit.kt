/*
 * Sets up the account layer once per process. init stores the context and SdkConfig, then sets up
 * the token service and then the WeChat auth manager, and then hands an auto-login check to a
 * runnable. Each synchronous step is timed, and its success or error message is written into
 * InitMetrics. InitMetrics reports all of it as one event at the end.
 */
package app.account

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import app.alvenix.AlveNixHostConfig
import app.alvenix.AlveNixInit
import app.sdk.SdkConfig
import auth.manager.AuthManager
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.ss.android.token.TokenConfig
import com.ss.android.token.TokenFactory
import noun.account.session.AccountLogger
import noun.account.session.UserSession

/**
 * Process-wide holder. Only init replaces context and config, so until init gets a non-null
 * context they stay null and the empty placeholder config.
 */
@SuppressLint("StaticFieldLeak")
object AccountInit {

    /**
     * 上下文
     */
    var context: Context? = null
        private set

    /**
     * sdk配置参数
     */
    var config: SdkConfig = NullAccountConfig()
        private set

    private fun logTokenError(e: Throwable?) {
        AccountLogger.logError("AccountInit", "account token err: ", e)
    }

    private fun refreshTokenAsync() {
        ThreadPlus.submitRunnable(Runnable {
            refreshAccountToken()
        })
    }

    private fun initTtAccount() {
        try {
            AlveNixInit.setHostConfig(AlveNixHostConfig())
            // The token service gets a single host entry, taken from the config's product name.
            // With the placeholder config that entry is an empty string.
            val productIds = mutableListOf(config.productName)
            val accountConfig = TokenConfig().hosts(productIds).enabled(true)
            TokenFactory.setErrorCallback { t -> logTokenError(t) }

            TokenFactory.init(context, accountConfig)
            InitMetrics.ttAccountResult = true
        } catch (e: Exception) {
            InitMetrics.ttAccountResult = false
            InitMetrics.ttAccountErr = e.message
            AccountLogger.logError("AccountInit", "init account service error: ", e)
        }
    }

    private fun initWxService() {
        try {
            val wxAppId = config.wxAppId
            // Only whether the WeChat id is empty is logged, as true or false, never the id
            // itself.
            AccountLogger.logWithTag("AccountInit", "init wx_id: " + TextUtils.isEmpty(wxAppId))
            AuthManager.appId = config.wxAppId
            // init assigns context before calling this method, so the non-null assertion holds
            // when this runs from init.
            AuthManager.context = context!!
            InitMetrics.wxResult = true
        } catch (e: Exception) {
            // 初始化失败，通过打点上报
            InitMetrics.wxResult = false
            InitMetrics.wxErr = e.message
            AccountLogger.logError("AccountInit", "init wx service error: ", e)
        }
    }

    private fun refreshAccountToken() {
        UserSession.checkAutoLogin()
    }

    fun init(context: Context?, config: SdkConfig) {
        // A null context leaves earlier state untouched and reports no init event.
        if (context == null) {
            return
        }
        this.context = context
        this.config = config
        AccountLogger.logWithTag("AccountInit", "init noun account start")
        // start covers the whole init, and current is reset before each step. For example, token
        // setup at 30 ms and WeChat setup at 5 ms give a duration of about 35 ms. The auto-login
        // check is only submitted here, so its run time is not counted.
        val start = SystemClock.elapsedRealtime()
        var current = SystemClock.elapsedRealtime()
        // 初始化ttaccount服务
        initTtAccount()
        InitMetrics.ttAccountTime = SystemClock.elapsedRealtime() - current
        AccountLogger.logWithTag("AccountInit", "init ttaccount over")
        current = SystemClock.elapsedRealtime()
        // 初始化微信登录sdk服务
        initWxService()
        InitMetrics.wxTime = SystemClock.elapsedRealtime() - current
        AccountLogger.logWithTag("AccountInit", "init wx service over")
        // 刷新ttaccount的token
        refreshTokenAsync()
        AccountLogger.logWithTag("AccountInit", "check auto login then refresh token")
        InitMetrics.duration = SystemClock.elapsedRealtime() - start
        InitMetrics.reportInit()
    }
}
