/*
 * Runs WeChat authorization and checks the age of the cached token for callers. requestAuth
 * registers a callback with the SDK auth manager and then starts auth. Auth starts either right
 * away or once the SDK entry activity is created, and results are posted to the main thread.
 * getToken hands an auth code to a request run on TaskExecutor. isTokenFresh reads the save time
 * that WxTokenStore keeps.
 */
package app.feature.task.account.auth.wechat.token

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.reward.task.GetWxTokenRequest
import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXEntryActivity
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import lucky.download.TaskExecutor

object WxAuthHelper {

    /**
     * Resolved on first use, so InnerManager must hold a context by then; tokenStore and
     * authManager are built from it.
     */
    private val context: Context by lazy { InnerManager.getContext() }

    private val tokenStore: WxTokenStore by lazy { WxTokenStore.getInstance(context) }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val authManager: com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager by lazy {
        com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager.getOrCreate(context)
    }

    /**
     * 使用auth code获取 *我方* token
     */
    @JvmStatic
    fun getToken(authCode: String, callback: AuthCallback) {
        Logger.i("WXAuth", "WXTokenHelper getToken, callback is $callback")
        TaskExecutor.execute(GetWxTokenRequest(authCode, callback))
    }

    /**
     * 是否 *我方* token 还在有效期
     *
     * 缓存有效期为 5400s
     */
    @JvmStatic
    fun isTokenFresh(): Boolean {
        // Both values come from elapsedRealtime, so the difference is the time since the last
        // saveWxToken in this boot.
        val timePassed = SystemClock.elapsedRealtime() - tokenStore.accessTokenTimestamp
        Logger.i("WXAuth", "interval: $timePassed")
        // The token is fresh only from 1 ms to 5,400,000 ms; 90 minutes plus 1 ms gives false, and
        // so does a negative gap after a reboot.
        return timePassed in 1L..5400000L // (5400 * 1000)
    }

    /**
     * 走SDK微信授权流程
     */
    fun requestAuth(callback: AuthCallback) {
        // The callback is set before startAuth so that it is in place when the result arrives.
        authManager.setAuthCallback(object : WxAuthManager.WxAuthCallback {
            private val enabled = true

            override fun onSuccess(data: Map<String, *>) {
                val openId = data["authOpenId"].toString()
                Logger.i("WXAuth", "requestAuth: onSuccess, openId = $openId")
                // 在授权成功的瞬时，返回一个只带 openId 的假数据
                val fakeTokenData = WXTokenData(0, "", "", 0, "", openId, "")
                mainHandler.post {
                    callback.onSuccess(fakeTokenData)
                }
            }

            override fun isAlive(): Boolean {
                return enabled
            }

            override fun onFailure() {
                Logger.i("WXAuth", "requestAuth onFailure")
                mainHandler.post {
                    // -999 为自定义错误码
                    callback.onFailure(-999, "Wechat auth failed")
                }
            }
        })

        // 使用SDK自己的微信授权功能
        if (AlveNixConfigManager.getInstance().wxAuthConfig.isUseSdkAuthAbility) {
            WXEntryActivity.startAuth(context, object : WXEntryActivity.Callback {
                override fun onCreate() {
                    authManager.startAuth()
                }

            })
        } else {
            authManager.startAuth()
        }
    }

    interface AuthCallback {
        fun onSuccess(tokenData: WXTokenData)

        fun onFailure(errorCode: Int, errorMessage: String)
    }
}
