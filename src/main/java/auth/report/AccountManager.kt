/*
 * Implements AccountService as a singleton: login and logout are handed to LoginDispatcher with a
 * LoginType, while refresh fetches the profile from the server itself. The refresh path runs
 * fetchUserInfo on a ThreadPlus worker and posts to the user_info endpoint. It then parses a
 * BaseResponse and stores the profile through UserSession before it reports the outcome. Every
 * callback on that path is delivered on the UI thread through ThreadPlus.runInUIThread. The user
 * getters and isLoggedIn read UserSession state, and reportLoginEvent can also fill that state
 * from JSON and headers the caller supplies.
 */
package auth.report

import com.bytedance.ug.sdk.alvenix.api.model.NetResponse
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import login.callback.AuthPayload
import login.dispatch.LoginDispatcher
import login.LoginType
import app.net2.BaseResponse
import app.net2.NounNetworkHelper
import app.sdk.AccountService
import noun.account.session.UserSession
import noun.account.session.UserTokenStore
import alvenix.account.UserInfo2
import org.json.JSONObject

object AccountManager : AccountService {

    private fun notifyErrorResponse(callback: AuthPayload?, response: NetResponse) {
        // A null server message becomes an empty string, so the non-null message parameter of
        // onError is always satisfied.
        callback?.onError(response.code, response.msg ?: "")
    }

    private fun notifyLoginSuccess(callback: AuthPayload?, user: UserInfo2) {
        callback?.onSuccess(user)
    }

    private fun notifyServerError(callback: AuthPayload?, res: BaseResponse) {
        // This uses the fixed code 801 for the case where the server reported success but no
        // profile could be built from user_info.
        callback?.onError(801, res.message ?: "")
    }

    private fun notifyLoginFailure(callback: AuthPayload?, res: BaseResponse) {
        callback?.onError(res.errorCode, res.message ?: "")
    }

    /**
     * The network call blocks, so this must run off the UI thread; setRefreshCallback is its only
     * caller here. Each of the four outcomes reaches the callback exactly once, on the UI thread.
     */
    private fun fetchUserInfo(callback: AuthPayload?) {
        val net = NounNetworkHelper
        val url = net.buildApiUrl("/sp/api/user/user_info")
        val source = net.executePost(0, url, null, null)

        // A failed request, or a successful one with an empty body, is reported to the caller
        // as an error response.
        if (source.isSuccess && source.content.isNotEmpty()) {
            val json = JSONObject(source.content)
            val res = BaseResponse.parse(json)
            if (res.isSuccess) {
                // A null profile is reported as server error 801 rather than as a success.
                val profile = UserInfo2.fromJson(res.data?.optJSONObject("user_info"))
                if (profile != null) {
                    // Guest profiles are stored through saveBackupUser, and all other profiles
                    // through saveUser under their own loginType.
                    if (profile.isGuest) {
                        UserSession.saveBackupUser(profile, res.data?.optJSONObject("user_info"))
                    } else {
                        UserSession.saveUser(
                            profile.loginType,
                            profile,
                            res.data?.optJSONObject("user_info")
                        )
                    }

                    // Storage finishes before the success callback is posted, so the profile is
                    // saved by the time the caller learns of success.
                    ThreadPlus.runInUIThread {
                        notifyLoginSuccess(callback, profile)
                    }
                } else {
                    ThreadPlus.runInUIThread {
                        notifyServerError(callback, res)
                    }
                }
            } else {
                ThreadPlus.runInUIThread {
                    notifyLoginFailure(callback, res)
                }
            }
        } else {
            ThreadPlus.runInUIThread {
                notifyErrorResponse(callback, source)
            }
        }
    }

    override fun setLoginCallback(callback: AuthPayload?) {
        // Login always goes through LoginDispatcher with LoginType.WEI_XIN, and the callback is
        // passed along unchanged.
        LoginDispatcher.dispatch(LoginType.WEI_XIN, callback)
    }

    override val currentUser: UserInfo2?
        get() = UserSession.user

    override val cachedUser: UserInfo2?
        get() = UserSession.backupUser

    override fun setLogoutCallback(callback: AuthPayload?) {
        LoginDispatcher.dispatch(LoginType.LOGOUT, callback)
    }

    override fun setRefreshCallback(callback: AuthPayload?) {
        // fetchUserInfo blocks on the network, so it runs on a ThreadPlus worker while its results
        // come back on the UI thread.
        ThreadPlus.submitRunnable {
            fetchUserInfo(callback)
        }
    }

    override fun reportLoginEvent(json: JSONObject?, map: Map<String, String>?) {
        // Only JSON that parses into a UserInfo2 is stored, and only through saveBackupUser.
        // Header tokens are saved on their own, even when the JSON is null or can't be parsed.
        json?.let {
            val user = UserInfo2.fromJson(it)
            if (user != null) {
                UserSession.saveBackupUser(user, it)
            }
        }

        map?.let {
            UserTokenStore.saveTokenFromHeaders(true, it)
        }
    }

    /**
     * Returns the negation of UserSession.isLoginExpired().
     */
    override fun isLoggedIn(): Boolean = !UserSession.isLoginExpired()
}
