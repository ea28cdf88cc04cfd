/*
 * Builds flat JSON parameter objects for account analytics and sends them through
 * AccountEventReporter under the event names logout, login and auto_login. Each method records the
 * duration, result, code, message and the user's openId. The login event also adds the type value
 * of its LoginType, auto_login adds a type string from the caller, and logout adds the thread wait
 * time. putOpt skips null values, so msg and uid are left out rather than written as null when
 * they are absent.
 */
package auth.report

import login.LoginType
import noun.account.session.AccountEventReporter
import alvenix.account.UserInfo2
import org.json.JSONObject

object LoginReporter {

    fun reportLogout(
        duration: Long,
        threadWait: Long,
        result: Boolean,
        code: Int,
        msg: String?,
        userInfo: UserInfo2?
    ) {
        val params = JSONObject()
        params.putOpt("duration", duration)
        params.putOpt("thread_wait", threadWait)
        params.putOpt("result", result)
        params.putOpt("code", code)
        params.putOpt("msg", msg)
        params.putOpt("uid", userInfo?.openId)
        AccountEventReporter.reportEvent("logout", params)
    }

    fun reportLogin(
        type: LoginType,
        duration: Long,
        result: Boolean,
        code: Int,
        msg: String?,
        userInfo: UserInfo2?
    ) {
        val params = JSONObject()
        // type.type writes the type value of the LoginType, so login and auto_login events use the
        // same type key.
        params.putOpt("type", type.type)
        params.putOpt("duration", duration)
        params.putOpt("result", result)
        params.putOpt("code", code)
        params.putOpt("msg", msg)
        params.putOpt("uid", userInfo?.openId)
        AccountEventReporter.reportEvent("login", params)
    }

    fun reportAutoLogin(
        type: String,
        duration: Long,
        result: Boolean,
        code: Int,
        msg: String?,
        userInfo: UserInfo2?
    ) {
        val params = JSONObject()
        params.putOpt("type", type)
        params.putOpt("duration", duration)
        params.putOpt("result", result)
        params.putOpt("code", code)
        params.putOpt("msg", msg)
        params.putOpt("uid", userInfo?.openId)
        AccountEventReporter.reportEvent("auto_login", params)
    }
}
