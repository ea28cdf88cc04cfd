package com.bytedance.ug.sdk.luckycat.impl.wxauth

import android.content.Context
import app.feature.task.account.auth.wechat.token.WxAuthTag
import app.feature.task.account.auth.wechat.token.WxTokenListener
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.feature.task.account.auth.wechat.token.WxTokenStore
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The reward SDK's WeChat auth state, one per process: the WeChat app id (from the host config or
 * the settings), the auth type the server chose (0 ask the server, 1 WeChat login, 2 mini program),
 * the mini program to open, and the callback and token listener of the auth in progress.
 */
class WxAuthManager private constructor(context: Context) {

    /** The mini program the auth opens: its extra data, its (user name) id and its page path. */
    class MiniProgramConfig(val extra: String, val appId: String, val path: String)

    /**
     * Callback of one auth: onSuccess(data) with the auth's result map, onFailure() on failure;
     * isAlive() whether it is live.
     */
    interface WxAuthCallback {
        fun onSuccess(data: Map<String, *>)
        fun isAlive(): Boolean
        fun onFailure()
    }

    private val appContext: Context = context.applicationContext ?: context
    private var appId: String? = null
    private var weixinType = 0
    private var miniProgram: MiniProgramConfig? = null
    private var tag: WxAuthTag? = null
    private var tokenListener: WxTokenListener? = null
    private var authCallback: WxAuthCallback? = null
    private var api: IWXAPI? = null

    /** Sets the WeChat app id; [registerApp] registers it. */
    fun setAppId(appId: String?) {
        if (appId != this.appId) {
            this.appId = appId
            api = null
        }
    }

    /** The WeChat app id, or null before one is set. */
    fun getAppId(): String? = appId

    /** Registers the app id with WeChat. */
    fun registerApp() {
        val id = appId
        if (id.isNullOrEmpty()) return
        val registered = wxApi()?.registerApp(id) ?: false
        Logger.i(TAG, "registerApp $id: $registered")
    }

    /** Sets the auth type (0 ask the server, 1 WeChat login, 2 mini program). */
    fun setWeixinType(type: Int) {
        weixinType = type
    }

    fun getWeixinType(): Int = weixinType

    fun setMiniProgram(config: MiniProgramConfig) {
        miniProgram = config
    }

    /** Marks that the host provides the WeChat tokens itself. */
    fun setWxAuthTag(tag: WxAuthTag) {
        this.tag = tag
    }

    fun setTokenListener(listener: WxTokenListener) {
        tokenListener = listener
    }

    fun getTokenListener(): WxTokenListener? = tokenListener

    fun setAuthCallback(callback: WxAuthCallback) {
        authCallback = callback
    }

    /** Whether WeChat is installed. */
    fun isWxAppInstalled(): Boolean = wxApi()?.isWXAppInstalled ?: false

    /** Whether the installed WeChat supports payment. */
    fun isWxPaySupported(): Boolean {
        val wx = wxApi() ?: return false
        return wx.isWXAppInstalled && wx.wxAppSupportAPI >= Build.PAY_SUPPORTED_SDK_INT
    }

    /**
     * Starts the auth for the callback set by [setAuthCallback]: the mini program for type 2, else a WeChat login.
     * When WeChat can't take the request, the callback hears a failure at once.
     */
    fun startAuth() {
        val callback = authCallback
        val wx = wxApi()
        val sent = if (wx == null || !wx.isWXAppInstalled) {
            false
        } else if (weixinType == 2 && miniProgram != null) {
            val program = miniProgram!!
            wx.sendReq(WXLaunchMiniProgram.Req().apply {
                userName = program.appId
                path = program.path
                extData = program.extra
                miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            })
        } else {
            wx.sendReq(SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "alvenix_wx_auth"
            })
        }
        Logger.i(TAG, "auth request type = $weixinType, sent = $sent")
        if (!sent && callback != null && callback.isAlive()) {
            callback.onFailure()
        }
    }

    /** The WeChat API for the set app id, or null before one is set. */
    fun getWxApi(): IWXAPI? = wxApi()

    /** Keeps the tokens the host got from WeChat and tells the developer's token listener. */
    fun saveTokens(accessToken: String?, refreshToken: String?, openId: String?) {
        WxTokenStore.getInstance(appContext).saveWxToken(accessToken, refreshToken, openId)
        tokenListener?.onTokensReceived(accessToken, refreshToken, openId)
    }

    /**
     * The WeChat answer to the auth in progress: on success its callback hears the auth code,
     * the open id and the mini program's message; otherwise a failure. The callback is used once.
     */
    fun handleResponse(resp: BaseResp?) {
        val callback = authCallback ?: return
        if (resp == null || !callback.isAlive()) return
        authCallback = null
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            callback.onFailure()
            return
        }
        callback.onSuccess(mapOf(
            "authCode" to (resp as? SendAuth.Resp)?.code,
            "authOpenId" to resp.openId,
            "extMsg" to (resp as? WXLaunchMiniProgram.Resp)?.extMsg
        ))
    }

    private fun wxApi(): IWXAPI? {
        val id = appId
        if (id.isNullOrEmpty()) return null
        return api ?: WXAPIFactory.createWXAPI(appContext, id, true).also { api = it }
    }

    companion object {
        private const val TAG = "WXAuth"

        @Volatile
        private var instance: WxAuthManager? = null

        @JvmStatic
        fun getInstance(context: Context): WxAuthManager = getOrCreate(context)

        @JvmStatic
        fun getOrCreate(context: Context): WxAuthManager {
            return instance ?: synchronized(this) {
                instance ?: WxAuthManager(context).also { instance = it }
            }
        }
    }
}
