/*
 * Reports the start and finish of an authorization as app log events through AlveNixConfigManager.
 * Both methods build a JSONObject with enter_from and type, and the finish event also carries the
 * result code.
 */
package auth.model

import ads.manager.AlveNixConfigManager
import org.json.JSONObject

/**
 * 授权事件追踪工具类
 *  */
object AuthTracker {

    /**
     * 上报授权开始事件
     *
     * @param enterFrom 入口来源
     * @param authType 授权类型
     */
    fun reportAuthStart(enterFrom: String, authType: String) {
        val params = JSONObject()
        // A failing put is only printed, and the event is still sent with the keys added before
        // it.
        try {
            params.put("enter_from", enterFrom)
            params.put("type", authType)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("auth_start", params)
    }

    /**
     * 上报授权结束事件
     *
     * @param enterFrom 入口来源
     * @param authType 授权类型
     * @param code 授权结果码
     */
    fun reportAuthFinish(enterFrom: String, authType: String, code: Int) {
        val params = JSONObject()
        try {
            params.put("enter_from", enterFrom)
            params.put("type", authType)
            params.put("code", code)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("auth_finish", params)
    }
}
