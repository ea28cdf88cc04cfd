/*
 * The account operations LoginManager uses; LoginManager registers an AuthPayload through each
 * setter and reacts to its onSuccess or onError for refresh, login and logout.
 */
package app.sdk

import login.callback.AuthPayload
import alvenix.account.UserInfo2
import org.json.JSONObject

/**
 * 账户服务接口
 */
interface AccountService {
    fun setRefreshCallback(callback: AuthPayload?)
    fun setLoginCallback(callback: AuthPayload?)
    fun setLogoutCallback(callback: AuthPayload?)
    fun isLoggedIn(): Boolean
    val currentUser: UserInfo2?
    val cachedUser: UserInfo2?
    fun reportLoginEvent(jsonObject: JSONObject?, params: Map<String, String>?)
}
