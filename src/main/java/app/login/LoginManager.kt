/*
 * Wraps the account service from SdkFacade in a login flow that uses only WeChat. login returns a
 * user that is already present; otherwise it checks that WeChat is installed and registers an
 * AuthPayload as the SDK login callback. The success path of that callback converts the SDK user,
 * hands the tokens to RewardSDK, stores the uid and announces the change. logout runs the reverse
 * steps through its own callback. notifyLoginChanged is the shared fan-out: it calls the
 * registered listeners and then posts on the EventBus. Each login attempt logs a start event and a
 * result event with the elapsed time.
 */
package app.login

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import i.g.a.c.bus.EventBus
import login.callback.AuthPayload
import app.common.AppContext
import app.common.EventLogger
import app.result.FailResult
import app.sdk.SdkFacade
import alvenix.account.UserInfo2
import com.bytedance.alralin.reward.api.RewardSDK
import com.alralin.nounsdk.api.NounSdkConfig
import org.json.JSONObject

/**
 * 登录管理器 - 使用微信登录方式
 */
object LoginManager {

    /**
     * Registered listeners in the order they were added; addListener keeps duplicates out.
     */
    private val listeners = ArrayList<LoginStateListener>()

    /**
     * 返回当前用户
     */
    fun getCurrentUser(): UserInfo? {
        val user = SdkFacade.getAccountService().currentUser
        // Returns null when the SDK has no current user, or when fromNounUser rejects that user
        // because its openId is empty.
        return if (user == null) null else UserInfo.fromNounUser(user)
    }

    /**
     * 获取当前用户或缓存用户
     */
    fun getCurrentOrCachedUser(): UserInfo? {
        var user = getCurrentUser()
        // The cached SDK user is tried only when the live user is missing or rejected, and it goes
        // through the same conversion.
        if (user == null) {
            val cached = SdkFacade.getAccountService().cachedUser
            if (cached == null) return null
            user = UserInfo.fromNounUser(cached)
        }
        return user
    }

    /**
     * 检查登录是否过期，过期则自动登出
     */
    fun checkExpired(): Boolean {
        // Logs out when the SDK no longer reports a login, then returns that login state.
        val loggedIn = SdkFacade.getAccountService().isLoggedIn()
        if (!loggedIn) {
            // Logs out with the source "auto" and no callback.
            logout(AppContext.context, null, "auto")
        }
        return loggedIn
    }

    /**
     * 检查登录状态（异步）
     */
    fun checkLoginStatus(callback: (Boolean) -> Unit) {
        // Returns at once; the answer arrives only when the SDK calls the registered payload: true
        // on onSuccess, false on onError.
        SdkFacade.getAccountService().setRefreshCallback(object : AuthPayload {
            override fun onSuccess(nounUser: UserInfo2) {
                callback(true)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                callback(false)
            }
        })
    }

    /**
     * 是否已登录
     */
    fun isLoggedIn(): Boolean = getCurrentUser() != null

    /**
     * 添加监听器
     */
    fun addListener(listener: LoginStateListener) {
        // contains compares with equals, so an equal listener is never registered twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * 移除监听器
     */
    fun removeListener(listener: LoginStateListener) {
        listeners.remove(listener)
    }

    /**
     * 通知登录状态变化
     */
    fun notifyLoginChanged(loggedIn: Boolean) {
        // Listeners run first, then a FailResult is posted on the EventBus for both logged-in and
        // logged-out changes.
        listeners.forEach { it.onLoginStateChanged(loggedIn) }
        EventBus.instance.post(FailResult())
    }

    /**
     * 上报登录成功
     */
    fun reportLoginSuccess(event: JSONObject?, wxInfo: Map<String, String>?) {
        // Passes the event and the WeChat info to the SDK, then announces a login without waiting
        // for any reply.
        SdkFacade.getAccountService().reportLoginEvent(event, wxInfo)
        notifyLoginChanged(true)
    }

    /**
     * 判断微信是否安装
     */
    private fun isWeChatInstalled(context: Context): Boolean {
        return try {
            // Looks up the WeChat package; any Throwable, including the exception for a missing
            // package, counts as not installed.
            context.packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES)
            true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 上报登录结果
     */
    private fun reportLoginResult(code: Int, duration: Long, enterFrom: String) {
        // duration is in milliseconds from elapsedRealtime; code is 0 on success, -1 for a
        // rejected user, -2 when WeChat is missing, and the SDK's error code otherwise.
        val json = JSONObject().apply {
            put("enter_from", enterFrom)
            put("duration", duration)
            put("code", code)
        }
        EventLogger.logEvent("noun_login_result", json)
    }

    /**
     * 上报登录开始
     */
    private fun reportLoginStart(enterFrom: String) {
        val json = JSONObject().apply {
            put("enter_from", enterFrom)
        }
        EventLogger.logEvent("noun_login_start", json)
    }

    /**
     * 上报登出
     */
    private fun reportLogout(enterFrom: String) {
        val json = JSONObject().apply {
            put("enter_from", enterFrom)
        }
        EventLogger.logEvent("noun_logout", json)
    }

    /**
     * 初始化 SDK
     */
    fun init(config: NounSdkConfig?) {
        NounSdkInitializer.init(config)
        // The returned instance is discarded; only the call itself is needed here, after the SDK
        // init above.
        app.user.account.LoginStateManager.getInstance()
    }

    /**
     * 登录入口
     */
    fun login(context: Context, callback: LoginResultCallback, enterFrom: String) {
        // A user who is already logged in gets onSuccess at once, and no start or result event is
        // logged.
        if (isLoggedIn() && getCurrentUser() != null) {
            callback.onSuccess(getCurrentUser()!!)
            return
        }

        reportLoginStart(enterFrom)
        // Start of the timing for every result report below; for example, a start of 10_000 and a
        // callback at 12_500 report a duration of 2500.
        val start = SystemClock.elapsedRealtime()

        if (!isWeChatInstalled(context)) {
            callback.onFailure(-2, "登录失败，请安装微信后重试")
            reportLoginResult(-2, SystemClock.elapsedRealtime() - start, enterFrom)
            return
        }

        // login returns after registering this payload; everything below runs when the SDK invokes
        // it.
        SdkFacade.getAccountService().setLoginCallback(object : AuthPayload {
            override fun onSuccess(nounUser: UserInfo2) {
                val user = UserInfo.fromNounUser(nounUser)
                if (user != null) {
                    // The token cache is cleared before the new access token, refresh token and
                    // third-party openId are handed over.
                    RewardSDK.clearWXTokenCache()
                    RewardSDK.transmitWxTokenToSDK(
                        nounUser.accessToken,
                        nounUser.refreshToken,
                        nounUser.thirdPartyOpenId
                    )
                    // The uid is saved as a string before the caller, the listeners and the two
                    // events hear of the success.
                    app.ug.sdk.core.store.AccountStore.getInstance(AppContext.context).saveUserId(user.uid.toString())
                    callback.onSuccess(user)
                    notifyLoginChanged(true)
                    EventLogger.logEvent("grown_attribution_event_activition_login")
                    reportLoginResult(0, SystemClock.elapsedRealtime() - start, enterFrom)
                } else {
                    // fromNounUser returned null because the openId was empty, so this is reported
                    // as code -1.
                    callback.onFailure(-1, "登录失败，请稍后重试")
                    reportLoginResult(-1, SystemClock.elapsedRealtime() - start, enterFrom)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                callback.onFailure(errorCode, "登录失败，请稍后重试")
                reportLoginResult(errorCode, SystemClock.elapsedRealtime() - start, enterFrom)
            }
        })
    }

    /**
     * 登出
     */
    fun logout(context: Context?, callback: SimpleLoginCallback?, enterFrom: String = "") {
        // When there is no user, the callback succeeds at once, with no logout event and no SDK
        // call.
        if (!isLoggedIn()) {
            callback?.onSuccess()
            return
        }

        reportLogout(enterFrom)
        // The logout event has already been logged before the SDK answers; on error only onFailure
        // runs, and local state stays unchanged.
        SdkFacade.getAccountService().setLogoutCallback(object : AuthPayload {
            override fun onSuccess(nounUser: UserInfo2) {
                RewardSDK.clearWXTokenCache()
                // The stored uid is reset to an empty string, in place of the value that login
                // saved.
                app.ug.sdk.core.store.AccountStore.getInstance(AppContext.context).saveUserId("")
                app.user.account.LoginStateManager.getInstance().onLogout(i.g.a.c.account.LogoutReason(i.g.a.c.account.LogoutReason.USER_LOGOUT))
                notifyLoginChanged(false)
                callback?.onSuccess()
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                callback?.onFailure()
            }
        })
    }
}
