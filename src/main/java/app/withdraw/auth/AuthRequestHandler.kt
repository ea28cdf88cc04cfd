/*
 * Answers withdrawal auth requests with WeChat or Alipay credentials, choosing the provider from
 * the callback's generic type argument. For WeChat, a type kept by WxAuthManager picks the openId
 * flow (1) or the mini-program flow (2), or triggers a settings fetch first (0). Each flow checks
 * that the app is installed, then returns cached tokens if the request allows, then starts
 * authorization through WxAuthHelper. For Alipay, cached user info is tried first, then the
 * install and SDK checks, then a server query that falls back to the SDK authorize flow. Results
 * reach the caller's AuthCallback as data or numeric error codes, and most paths also send a
 * finish event to AuthTracker.
 */
package app.withdraw.auth

import app.feature.task.account.auth.wechat.token.WxAuthHelper
import app.feature.task.account.auth.wechat.token.WXTokenData
import app.feature.task.account.auth.wechat.token.WxTokenStore
import app.alipay.AliPayAuthManager
import app.alipay.AliPayInstallChecker
import app.alipay.AlipayInfoStore
import auth.model.AuthApi
import auth.model.AuthCallback
import auth.model.AuthDataAli
import auth.model.AuthDataWx
import auth.model.AuthRequest
import auth.model.AuthTracker
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import app.auth.alipay.AuthSession
import app.reward.task.WeixinCallback
import app.reward.task.WeixinSettingsRequest
import app.auth.token.RefreshTokenEvent
import ads.utils.ResultCallback
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import java.lang.reflect.ParameterizedType
import java.util.concurrent.atomic.AtomicBoolean

private const val AUTH_TAG = "Auth"

/**
 * Holds no fields, so each call works only from the request and callback it is given; cached state
 * lives in WxTokenStore, AlipayInfoStore and the WeChat type kept by WxAuthManager.
 */
class AuthRequestHandler : AuthApi {

    /**
     * Checks run in order: app installed, cached mini-program token, WeChat app id. The cache
     * branch needs only a non-null mini-program access token and useCache; unlike the openId flow,
     * no freshness check is made.
     */
    private fun withdrawByMiniProgram(request: AuthRequest, callback: AuthCallback<in AuthDataWx>) {
        val context = request.context
        val wxCallback = WechatAuthCallback(callback, request)
        if (!WxAuthManager.getOrCreate(context).isWxAppInstalled()) {
            Logger.d(AUTH_TAG, "goWithdrawByWechat WITHDRAW_WX_NO_INSTALL")
            callback.onError(66101, "wechat_not_installed")
            AuthTracker.reportAuthFinish(request.enterFrom, "wx", 66101)
            return
        } else if (request.useCache
            && WxTokenStore.getInstance(context).miniProgramAccessToken != null
        ) { // 小程序token有效
            Logger.d(AUTH_TAG, "goWithdrawByMiniProgram access_token有效")
            // Store values are read again rather than kept from the check; a null openId becomes
            // an empty string, so success may carry an empty openId.
            val openId = WxTokenStore.getInstance(context).miniProgramOpenId ?: ""
            val accessToken = WxTokenStore.getInstance(context).miniProgramAccessToken ?: ""
            callback.onSuccess(AuthDataWx(openId, accessToken))
            AuthTracker.reportAuthFinish(request.enterFrom, "wx", 0)
            return
        } else if (!WxAuthManager.getOrCreate(context).getAppId().isNullOrEmpty()) { // 小程序授权
            // Only this branch answers asynchronously; WechatAuthCallback later delivers the token
            // or a mapped error.
            WxAuthHelper.requestAuth(wxCallback)
        } else {
            Logger.d(AUTH_TAG, "goWithdrawByWechat no_params")
            callback.onError(66103, "no wx appid")
            AuthTracker.reportAuthFinish(request.enterFrom, "wx", 66103)
            return
        }
    }

    /**
     * Cache is used only when an openId is stored, WxAuthHelper reports the token as fresh and
     * useCache is set; otherwise, with an app id present, it authorizes and also listens for a
     * RefreshTokenEvent on the bus.
     */
    private fun withdrawByWechatOpenId(request: AuthRequest, callback: AuthCallback<in AuthDataWx>) {
        // 上微信授权
        val context = request.context
        val wxCallback = WechatTokenCallback(callback, request)
        if (!WxAuthManager.getOrCreate(context).isWxAppInstalled()) {
            Logger.d(AUTH_TAG, "goWithdrawByWechat WITHDRAW_WX_NO_INSTALL")
            callback.onError(66101, "wechat_not_installed")
            AuthTracker.reportAuthFinish(request.enterFrom, "wx", 66101)
            return
        } else if ((WxTokenStore.getInstance(context).openId != null
                    && WxAuthHelper.isTokenFresh())
            && request.useCache
        ) { // openId(token)有效，直接返回
            Logger.d(AUTH_TAG, "goWithdrawByWechat open_id有效")
            val openId = WxTokenStore.getInstance(context).openId ?: ""
            val accessToken = WxTokenStore.getInstance(context).accessToken ?: ""
            callback.onSuccess(AuthDataWx(openId, accessToken))
            AuthTracker.reportAuthFinish(request.enterFrom, "wx", 0)
            return
        } else if (!WxAuthManager.getOrCreate(context).getAppId().isNullOrEmpty()) {
            Logger.d(AUTH_TAG, "goWithdrawByWechat 微信授权获取access_token appId = ${WxAuthManager.getOrCreate(context).getAppId()}")
            // The listener is registered before requestAuth so a RefreshTokenEvent fired during
            // the request is not missed. Whichever of this listener and WechatTokenCallback answers
            // first wins; the other is then ignored and the listener is removed.
            val answered = AtomicBoolean(false)
            val eventCallback = WechatEventCallback(callback, request)
            val eventListener = object : BusListener {
                override fun onEvent(event: BusEvent?) {
                    // Other bus events are handed to eventCallback, which only logs them; they
                    // neither remove this listener nor use up the answered flag.
                    if (event !is RefreshTokenEvent) {
                        eventCallback.onEvent(event)
                        return
                    }
                    EventBus.instance.unregister(this)
                    if (answered.compareAndSet(false, true)) eventCallback.onEvent(event)
                }
            }
            EventBus.instance.register(eventListener)
            WxAuthHelper.requestAuth(object : WxAuthHelper.AuthCallback {
                override fun onSuccess(data: WXTokenData) {
                    // Unregistering on either outcome keeps the listener from staying on the bus
                    // after the request ends; the flag alone decides which side answers.
                    EventBus.instance.unregister(eventListener)
                    if (answered.compareAndSet(false, true)) wxCallback.onSuccess(data)
                }

                override fun onFailure(code: Int, msg: String) {
                    EventBus.instance.unregister(eventListener)
                    if (answered.compareAndSet(false, true)) wxCallback.onFailure(code, msg)
                }
            })
        } else {
            Logger.d(AUTH_TAG, "goWithdrawByWechat no_params")
            callback.onError(66103, "no wx appid")
            AuthTracker.reportAuthFinish(request.enterFrom, "wx", 66103)
        }
    }

    /**
     * Cached info is tried even before the install check, so a stored user is returned when Alipay
     * is missing. Then the app and SDK are checked, then the server is queried.
     */
    private fun withdrawByAlipayAuth(
        request: AuthRequest,
        callback: AuthCallback<in AuthDataAli>
    ) {
        Logger.d(AUTH_TAG, "requestAuthAli start")
        val context = request.context
        val infoStore = AlipayInfoStore.getInstance(context)
        val auth = infoStore.getAliPayInfo()
        // Cache needs useCache and an array of exactly three entries with a non-empty first one;
        // for example, a size 2 array or an empty userId skips on to the install check.
        if (auth != null && auth.size == 3 && !auth[0].isNullOrEmpty() && request.useCache) {
            // Non-null follows from the check above; nickname and mobile may still be null.
            val userId = auth[0]!!
            val nickName = auth[1]
            val mobile = auth[2]
            Logger.d(
                AUTH_TAG, "getAuthInfo, "
                        + " userId = " + userId
                        + ", nickName = " + nickName + "， mobile = " + mobile
            )
            callback.onSuccess(AuthDataAli(userId, nickName, mobile))
            AuthTracker.reportAuthFinish(request.enterFrom, "ali", 0)
        } else if (!AliPayInstallChecker.isAlipayInstalled(context)) {
            Logger.d(AUTH_TAG, "goWithdrawByAlipay: alipay not installed.")
            callback.onError(66001, "alipay_not_installed")
            AuthTracker.reportAuthFinish(request.enterFrom, "ali", 66001)
        } else if (!AliPayAuthManager.isAlipaySdkAvailable()) {
            Logger.d(AUTH_TAG, "goWithdrawByAlipay: alipay api not exist.")
            callback.onError(66002, "alipay_api_not_exist")
            AuthTracker.reportAuthFinish(request.enterFrom, "ali", 66002)
        } else {
            AliPayAuthManager.requestServerAuthInfo(object : ResultCallback<AuthSession?> {
                override fun onResult(data: AuthSession?, errCode: Int, msg: String?) {
                    // Only errCode 0 counts as success; the session values are then saved to
                    // AlipayInfoStore, so a later request with useCache is answered from the cache
                    // without a server call.
                    if (errCode == 0) {
                        val userId = data!!.userId
                        val nickName = data.authCode
                        val mobile = data.accessToken
                        val timestamp = data.redirectUrl
                        infoStore.saveInfo(userId, nickName, mobile, timestamp)
                        Logger.d(
                            AUTH_TAG, "goWithdrawByAlipay: query auth info from server:"
                                    + " userId = " + userId
                                    + ", nickName = " + nickName + "， mobile = " + mobile
                                    + ", "
                                    + " timestamp = " + timestamp
                        )
                        callback.onSuccess(AuthDataAli(userId, nickName, mobile))
                    } else {
                        Logger.d(
                            AUTH_TAG,
                            "goWithdrawByAlipay: query auth info from server failed, request alipay auth. "
                        )
                        // Every nonzero code, not only specific ones, falls back to the
                        // interactive authorize flow with the same callback.
                        requestAlipayAuth(request, callback)
                    }
                }
            })
        }

    }

    /**
     * The provider is found by reflection: the callback class's first directly implemented
     * interface must be a parameterized AuthCallback with AuthDataWx or AuthDataAli as its
     * argument. An anonymous object : AuthCallback<AuthDataWx> works; a type variable argument or
     * a class with no interfaces leaves realType null, so neither branch runs.
     */
    override fun <T> requestAuth(request: AuthRequest, callback: AuthCallback<in T>) {
        val genericType = try {
            // A class with no interfaces throws ArrayIndexOutOfBoundsException here, which is
            // caught and turned into null.
            callback.javaClass.genericInterfaces[0]
        } catch (e: Throwable) {
            Logger.e(AUTH_TAG, "requestAuth parse parameterized type failed, errMsg = ${e.message}")
            null
        }
        val realType = try {
            (genericType as? ParameterizedType)?.actualTypeArguments?.get(0)
        } catch (e: Throwable) {
            Logger.e(AUTH_TAG, "requestAuth parse parameterized type failed, errMsg = ${e.message}")
            null
        }
        val context = request.context
        if (realType == AuthDataWx::class.java) {
            AuthTracker.reportAuthStart(request.enterFrom, "wx")
            // A stored 0 makes a settings fetch run first; afterwards 1 or 2 is stored, so later
            // calls go straight to a flow.
            when (WxAuthManager.getOrCreate(context).getWeixinType()) {
                0 -> { // 请求后台配置
                    val weixinCallback = object : WeixinCallback {
                        // The casts are unchecked but follow from realType being AuthDataWx.
                        @Suppress("UNCHECKED_CAST")
                        override fun onWeixinType(weixinType: Int) {
                            // The type is stored before dispatch only when it is 1 or 2; any
                            // other value is answered as a settings failure.
                            if (weixinType == 1 || weixinType == 2) WxAuthManager.getOrCreate(context).setWeixinType(weixinType)
                            if (weixinType == 1) { // 上微信授权
                                withdrawByWechatOpenId(
                                    request,
                                    callback as AuthCallback<AuthDataWx>
                                )
                            } else if (weixinType == 2) { // 小程序授权
                                withdrawByMiniProgram(request, callback as AuthCallback<AuthDataWx>)
                            } else {
                                onFailure()
                            }
                        }

                        // Settings failures give the caller 66106 without an AuthTracker finish
                        // event.
                        override fun onFailure() {
                            callback.onError(66106, "wx auth type settings failed")
                        }

                    }
                    // The request runs on a ThreadPlus worker, so weixinCallback and the chosen
                    // flow may run off the calling thread.
                    ThreadPlus.submitRunnable(WeixinSettingsRequest(weixinCallback))
                }
                1 -> { // 上微信授权
                    withdrawByWechatOpenId(
                        request,
                        callback as AuthCallback<AuthDataWx>
                    )
                }
                2 -> { // 小程序授权
                    withdrawByMiniProgram(request, callback as AuthCallback<AuthDataWx>)
                }
            }
        } else if (realType == AuthDataAli::class.java) {
            AuthTracker.reportAuthStart(request.enterFrom, "ali")
            // The unchecked cast follows from realType being AuthDataAli.
            withdrawByAlipayAuth(request, callback as AuthCallback<AuthDataAli>)
        }
    }

    /**
     * Interactive Alipay authorization, reached only after the server query returns a nonzero
     * code; results go through AlipayAuthCallback.
     */
    private fun requestAlipayAuth(
        request: AuthRequest,
        callback: AuthCallback<in AuthDataAli>
    ) {
        AliPayAuthManager.authorize(AlipayAuthCallback(callback, request))
    }

    /**
     * Failure code -9991 becomes 66105 and any other becomes 66104, while AuthTracker receives the
     * raw code; for example, onFailure(3, msg) gives the caller 66104 and the tracker 3.
     */
    class WechatAuthCallback(
        private val callback: AuthCallback<in AuthDataWx>,
        private val request: AuthRequest
    ) : WxAuthHelper.AuthCallback {

        override fun onSuccess(data: WXTokenData) {
            Logger.d(AUTH_TAG, "goWithdrawByWechat wxCallback onSuccess $data")
            callback.onSuccess(AuthDataWx(data.openId, data.accessToken))
            AuthTracker.reportAuthFinish(request.enterFrom, "wx", 0)
        }

        override fun onFailure(code: Int, msg: String) {
            Logger.d(AUTH_TAG, "goWithdrawByWechat wxCallback onFailure $code $msg")
            if (code == -9991) {
                callback.onError(66105, "refresh token failed")
            } else {
                callback.onError(66104, "user auth fail")
            }
            AuthTracker.reportAuthFinish(request.enterFrom, "wx", code)
        }
    }

    /**
     * Same mapping as WechatAuthCallback, used by the openId flow behind the wrapper that checks
     * the answered flag.
     */
    class WechatTokenCallback(
        private val callback: AuthCallback<in AuthDataWx>,
        private val request: AuthRequest
    ) : WxAuthHelper.AuthCallback {

        override fun onSuccess(data: WXTokenData) {
            Logger.d(AUTH_TAG, "goWithdrawByWechat wxCallback onSuccess $data")
            callback.onSuccess(AuthDataWx(data.openId, data.accessToken))
            AuthTracker.reportAuthFinish(request.enterFrom, "wx", 0)
        }

        override fun onFailure(code: Int, msg: String) {
            Logger.d(AUTH_TAG, "goWithdrawByWechat wxCallback onFailure $code $msg")
            if (code == -9991) {
                callback.onError(66105, "refresh token failed")
            } else {
                callback.onError(66104, "user auth fail")
            }
            AuthTracker.reportAuthFinish(request.enterFrom, "wx", code)
        }
    }

    /**
     * Success needs both a true refresh result and a non-empty openId; a true result with an empty
     * openId is reported as 66102. Non-refresh events are only logged.
     */
    class WechatEventCallback(
        private val callback: AuthCallback<in AuthDataWx>,
        private val request: AuthRequest
    ) : BusListener {

        override fun onEvent(event: BusEvent?) {
            Logger.d(AUTH_TAG, "received event className :" + event?.javaClass?.name)
            if (event is RefreshTokenEvent) {
                EventBus.instance.unregister(this)
                if (event.getRefreshResult()
                    && !event.getOpenId().isNullOrEmpty()
                ) {
                    Logger.d(AUTH_TAG, "redPacket wx success, from user token.")
                    callback.onSuccess(
                        AuthDataWx(
                            event.getOpenId(), event.getAccessToken()
                        )
                    )
                    AuthTracker.reportAuthFinish(request.enterFrom, "wx", 0)
                } else { // refresh token, failed
                    Logger.d(AUTH_TAG, "redPacket wx failed")
                    callback.onError(66102, "dev's transmission is wrong or refresh token failed")
                    AuthTracker.reportAuthFinish(request.enterFrom, "wx", 66102)
                }
            }
        }
    }

    /**
     * Success needs a non-null session and errCode 0; a null session with code 0 falls to the else
     * branch and reports 66003. Codes -1, -2, -3, -4, -5 and -200 map to 66003, 66004, 66005,
     * 66006, 66007 and 66008, each reported to AuthTracker before the caller.
     */
    class AlipayAuthCallback(
        private val callback: AuthCallback<in AuthDataAli>,
        private val request: AuthRequest,
    ) : ResultCallback<AuthSession> {

        override fun onResult(data: AuthSession?, errCode: Int, msg: String?) {
            if (data != null && errCode == 0) {
                callback.onSuccess(
                    AuthDataAli(
                        data.userId, data.authCode, data.accessToken
                    )
                )
                Logger.d(AUTH_TAG, "goWithdrawByAlipay: requestAlipayAuth success, withdraw by alipay")
            } else {
                when (errCode) {
                    -1 -> { // 获取签名失败
                        AuthTracker.reportAuthFinish(request.enterFrom, "ali", 66003)
                        callback.onError(66003, "get_sign_failed, errCode = -1")
                    }
                    -2 -> { // 获取不到当前最上层页面
                        AuthTracker.reportAuthFinish(request.enterFrom, "ali", 66004)
                        callback.onError(66004, "can_not_get_current_top_activity, errCode = -2")
                    }
                    -3 -> { // 未获取到code
                        AuthTracker.reportAuthFinish(request.enterFrom, "ali", 66005)
                        callback.onError(66005, "auth_code_is_null, errCode = -3")
                    }
                    -5 -> {  // 授权和获取信息超时
                        AuthTracker.reportAuthFinish(request.enterFrom, "ali", 66007)
                        callback.onError(66007, "auth_time_out, errCode = -5")
                    }
                    -4 -> {
                        AuthTracker.reportAuthFinish(request.enterFrom, "ali", 66006)
                        callback.onError(66006, "null, errCode = -4")
                    }
                    -200 -> { // 获取用户信息失败
                        AuthTracker.reportAuthFinish(request.enterFrom, "ali", 66008)
                        callback.onError(66008, "get_user_info_failed")
                    }
                    else -> { // 其他情况
                        AuthTracker.reportAuthFinish(request.enterFrom, "ali", 66003)
                        callback.onError(66003, "get_sign_failed, errCode = -1")
                    }
                }
                Logger.d(AUTH_TAG, "goWithdrawByAlipay: requestAlipayAuth failed, callback invoked.")
            }
        }
    }

}
