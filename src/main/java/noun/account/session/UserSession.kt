/*
 * Keeps the signed-in user, login type and token expiry in memory, loaded from the
 * "sp_noun_user_info" store when the object is first used. A primary user and a backup user are
 * stored under separate keys, and each has its own expiry in seconds. saveUser and saveBackupUser
 * update both memory and storage. isLoginExpired and checkAutoLogin compare the primary expiry
 * with the current time, and clearSession resets only the primary entry.
 */
package noun.account.session

import com.bytedance.sdk.dp.utils.SPUtils
import login.LoginManager
import login.LoginType
import alvenix.account.UserInfo2
import org.json.JSONObject

object UserSession {

    // 持久化存储
    val prefs = SPUtils.getInstance("sp_noun_user_info")

    var user: UserInfo2? // 用户信息
    var type: String // 登录类型
    var expireTime: Long // 认证过期时间
    var backupUser: UserInfo2? // 备用用户信息
    var backupExpireTime: Long // 备用认证过期时间

    init {
        // 1. login type
        type = prefs.getString("type")
        expireTime = prefs.getLong("exp", 0)

        // 2. user

        val userStr = prefs.getString("info", null)
        var userInfo: UserInfo2? = null

        // If the stored string cannot be parsed, user stays null and the object's initialisation
        // does not fail.
        if (userStr != null && userStr.length > 0) {
            try {
                userInfo = UserInfo2.fromJson(JSONObject(userStr))
            } catch (ignore: Exception) {
            }
        }
        user = userInfo

        backupExpireTime = prefs.getLong("exp2", 0)

        // 3. backup user

        val backupUserStr = prefs.getString("info2",  null)
        var backupUserInfo: UserInfo2? = null
        // Unlike the primary user, an empty string here still reaches the JSON parser. The parser
        // throws, the exception is swallowed, and backupUser ends up null anyway.
        if (backupUserStr != null) {
            try {
                backupUserInfo = UserInfo2.fromJson(JSONObject(backupUserStr))
            } catch (ignore: Exception) {
            }
        }
        backupUser = backupUserInfo

    }

    /**
     * The in-memory user is always replaced. When userJson is null or empty, nothing is persisted,
     * and expireTime and type keep their old values. A null or empty type also leaves the previous
     * login type in place.
     */
    fun saveUser(type: String?, user: UserInfo2, userJson: JSONObject?) {
        UserSession.user = user
        if (userJson != null && userJson.length() > 0) {
            try {
                prefs.put("info",  userJson.toString())
                prefs.put("exp", user.tokenExpireTime)
                expireTime = user.tokenExpireTime
                if (type != null && type.length > 0) {
                    UserSession.type = type
                    prefs.put("type", type)
                }
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Follows the same pattern for the backup slot: memory always updates, but storage and
     * backupExpireTime change only when userJson has content.
     */
    fun saveBackupUser(user: UserInfo2, userJson: JSONObject?) {
        backupUser = user
        if (userJson != null && userJson.length() > 0) {
            try {
                prefs.put("info2", userJson.toString())
                prefs.put("exp2", user.tokenExpireTime)
                backupExpireTime = user.tokenExpireTime
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Returns true only for a primary user with an openId, a known login type and a positive
     * expiry earlier than now. An expiry of 0 never counts as expired. Example: expire 1000 and
     * now 1001 give -1, so the result is true.
     */
    fun isLoginExpired(): Boolean {
        val curTime = System.currentTimeMillis() / 1000
        val u = user
        if (u != null && u.openId != null && type != LoginType.UNKNOWN.type) {
            val expire = expireTime
            if (expire > 0 && expire - curTime < 0) {
                return true
            }
        }
        return false
    }

    /**
     * Calls LoginManager.autoLogin only while the token is still valid but expires within the next
     * 86400 seconds. Example: 3600 seconds left qualifies, while 90000 seconds left or an already
     * expired token does not.
     */
    fun checkAutoLogin(): Boolean {
        val curTime = System.currentTimeMillis() / 1000
        val u = user
        val expire = expireTime
        val isAutoLogin = u != null && u.openId != null
                && type != LoginType.UNKNOWN.type && expire > 0
                && expire - curTime > 0 && expire - curTime < 86400
        AccountLogger.log("auto login: " + isAutoLogin + ", " + (expire - curTime))
        if (isAutoLogin) {
            LoginManager.autoLogin(type)
        }
        return isAutoLogin
    }

    /**
     * Resets only the primary session, so isLoginExpired and checkAutoLogin then return false. The
     * stored "exp" value and the backup user are not touched, and on the next load the empty
     * "info" string leaves user null. The second put to "type" overwrites the first.
     */
    fun clearSession() {
        type = LoginType.UNKNOWN.type
        user = null
        expireTime = 0
        prefs.put("info",  "")
        prefs.put("type", 0)
        prefs.put("type", "")
    }
}
