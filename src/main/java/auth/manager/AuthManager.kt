package auth.manager

import android.annotation.SuppressLint
import android.content.Context
import app.common.base.core.auth.AuthResultListener

/**
 * 授权管理器
 *  */
@SuppressLint("StaticFieldLeak")
object AuthManager {

    /**
     * Both values must be set before startAuth or getAppIdValue is called, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appId: String
    lateinit var context: Context

    fun getAppIdValue(): String = appId

    /**
     * 发起微信授权
     * 跳转到 WXEntryActivity，通过回调返回授权结果
     *
     * @param scope 授权 scope
     * @param state 授权 state
     * @param callback 授权结果回调
     * @return 是否成功发起授权
     */
    fun startAuth(scope: String, state: String, callback: AuthResultListener?): Boolean {
        return try {
            // The Boolean result of launchWxAuth is returned, so startAuth returns false when
            // the activity failed to start.
            val launched = WxAuthHandler.launchWxAuth(context, scope, state)
            // The callback is stored only after the launch call returns.
            if (launched) AuthResultRelay.setCallback(callback)
            launched
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
