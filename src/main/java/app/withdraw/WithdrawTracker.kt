/*
 * Sends withdrawal analytics events through AlveNixConfigManager: one when a withdrawal starts and
 * one with its end status. Each call builds a fresh JSONObject.
 */
package app.withdraw

import ads.manager.AlveNixConfigManager
import org.json.JSONObject

object WithdrawTracker {

    @JvmStatic
    fun reportStart(enterFrom: String) {
        val params = JSONObject()
        params.put("enter_from", enterFrom)
        AlveNixConfigManager.getInstance().onAppLogEvent("withdraw_start", params)
    }

    @JvmStatic
    fun reportResult(enterFrom: String, withdrawType: WithdrawType, errorCode: Int) {
        val params = JSONObject()
        params.put("enter_from", enterFrom)
        // end_status holds the error code as a string, for example "0" on success or "67002" when
        // the cash task failed.
        params.put("end_status", errorCode.toString())
        // main_type holds the enum constant's name, WX or ALIPAY.
        params.put("main_type", withdrawType.name)
        AlveNixConfigManager.getInstance().onAppLogEvent("withdraw_result", params)
    }
}
