/*
 * Runs the login, auto-login and logout calls against the server. Each method builds an API URL,
 * posts to it and reads the returned NetResponse directly. Login and logout share
 * handleLoginResponse, which saves header tokens and the parsed user, then reports success or
 * error on the UI thread. autoLogin parses on its own path, reports to LoginReporter instead of a
 * callback, and skips calls made while an earlier run still holds its flag.
 */
package login

import android.os.SystemClock
import app.net2.BaseResponse
import app.net2.NounNetworkHelper
import login.callback.AuthPayload
import auth.report.LoginReporter
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import alvenix.account.UserInfo2
import noun.account.session.UserSession
import noun.account.session.UserTokenStore
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object LoginManager {

    private val autoLoginRunning = AtomicBoolean(false)

    private fun parseUser(response: BaseResponse?): UserInfo2? {
        return UserInfo2.fromJson(response?.data)
    }

    /**
     * A null result returns without calling the callback. Status starts at -1, so if both layers
     * succeed but no user parses, the callback gets onError(-1, "default"). A failed body gives
     * its errorCode and message, and a failed transport gives result.code and msg.
     */
    private fun handleLoginResponse(isBackup : Boolean, result : NetResponse?, callback: AuthPayload?) {
        if (result == null) {
            return
        }
        var status = -1
        var message : String? = null
        if(result.isSuccess) {
            val response = BaseResponse.parse(JSONObject(result.content))
            if (response.isSuccess) {
                // Tokens are stored before the user is parsed, so they stay saved even when
                // parsing yields null and an error is reported.
                UserTokenStore.saveTokenFromHeaders(isBackup, result.headers)
                val userInfo = parseUser(response)
                if (userInfo != null) {
                    UserSession.saveUser(userInfo.loginType, userInfo, response.data)
                    ThreadPlus.runInUIThread {
                        callback?.onSuccess(userInfo)
                    }
                    return
                }
            } else {
                status = response.errorCode
                message = response.message
            }
        } else {
            status = result.code
            message = result.msg
        }
        ThreadPlus.runInUIThread {
            callback?.onError(status, message?:"default")
        }
    }


    fun autoLogin(type: String?) {
        if (autoLoginRunning.get()) return
        if (type == null) return
        autoLoginRunning.set(true)
        try {
        val beforeQuest = SystemClock.elapsedRealtime()
        val helper = NounNetworkHelper
        val url = helper.buildApiUrl("/sp/api/login/auto_login")
        val payload = JSONObject().apply {
            putOpt("login_type", type)
        }
        val result = helper.executePost(0, url, payload, hashMapOf())
        // Status and message start from the transport and are replaced by the body's values once
        // the transport succeeds, so the report carries the last layer that answered.
        var status = result.code
        var message = result.msg ?: ""
        var userSaved = false
        if (result.isSuccess) {
            val response = BaseResponse.parse(JSONObject(result.content))
            status = response.errorCode
            message = response.message ?: ""
            if (response.isSuccess) {
                UserTokenStore.saveTokenFromHeaders(false, result.headers)
                val userInfo = parseUser(response)
                if (userInfo != null) {
                    userSaved = true
                    // The user is saved under the requested type, not under userInfo.loginType as
                    // in handleLoginResponse.
                    UserSession.saveUser(type, userInfo, response.data)
                }
            }
        }
        val duration = SystemClock.elapsedRealtime() - beforeQuest
        // Reported on every outcome; userSaved is true only if a user was parsed and saved.
        LoginReporter.reportAutoLogin(type, duration, userSaved, status, message, UserSession.user)
        } finally {
            // The flag is cleared even when the post or the parsing throws, so a later call can
            // run again.
            autoLoginRunning.set(false)
        }
    }

    fun authorizedLogin(callback: AuthPayload?) {
        val helper = NounNetworkHelper
        val url = helper.buildApiUrl("/sp/api/login/authorized_login")
        val payload = JSONObject().apply {
            putOpt("login_type", LoginType.WEI_XIN.type)
        }
        val result = helper.executePost(0, url, payload, hashMapOf())
        handleLoginResponse(false, result, callback)
    }

    fun logout(callback: AuthPayload?) {
        val helper = NounNetworkHelper
        val url = helper.buildApiUrl("/sp/api/login/logout")
        val payload = JSONObject().apply {
            putOpt("login_type", "")
        }
        val params = hashMapOf<String, String>()
        val result = helper.executePost(0, url, null, null)
        // Passes true as the backup flag to token saving, unlike the login calls.
        handleLoginResponse(true, result, callback)
    }
}
