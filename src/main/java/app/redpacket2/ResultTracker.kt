/*
 * Reports API outcomes to the config manager as monitor events. Both methods build a category map
 * holding the code, as a string, and the message. They differ only in serviceName, which is
 * "popup_api_result" or "get_reward_result".
 */
package app.redpacket2

import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.model.MonitorEvent
import java.util.HashMap

object ResultTracker {
    fun reportPopupResult(code: Int, msg: String) {
        val category = HashMap<String, String>().apply {
            put("code", code.toString())
            put("msg", msg)
        }
        AlveNixConfigManager.getInstance()
            .onMonitorEvent(MonitorEvent().apply {
                serviceName = "popup_api_result"
                this.category = category
                // Status is 0 for every report, so success or failure is carried only by the code
                // and msg entries.
                status = 0
            })
    }

    fun reportRewardResult(code: Int, msg: String) {
        val category = HashMap<String, String>().apply {
            put("code", code.toString())
            put("msg", msg)
        }
        AlveNixConfigManager.getInstance()
            .onMonitorEvent(MonitorEvent().apply {
                serviceName = "get_reward_result"
                this.category = category
                status = 0
            })
    }
}
