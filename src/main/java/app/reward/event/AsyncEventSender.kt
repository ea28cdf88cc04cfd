/*
 * Sends a named event to the reward event endpoint on a background thread, first storing the name
 * in the parameters under event_name.
 */
package app.reward.event

import app.reward.network.RewardNetworkHelper
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import org.json.JSONObject

object AsyncEventSender {

    fun postEvent(event: String, params: JSONObject?) {
        ThreadPlus.submitRunnable {
            send(params, event)
        }
    }


    /**
     * A null params becomes a new object; a non-null one is changed in place, so the caller's
     * JSONObject gains the event_name key.
     */
    private fun send(params: JSONObject?, event: String) {
        var params: JSONObject? = params
        if (params == null) {
            params = JSONObject()
        }
        params.put("event_name", event)
        RewardNetworkHelper.executePost(1024, RewardNetworkHelper.getBaseUrl() + "/reward/customer/event", params, null)
    }


}
