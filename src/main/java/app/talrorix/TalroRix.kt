/*
 * Reports status events through an IApmAgent taken from ServiceLocator. Both methods wrap the
 * status as a one-entry JSON object and pass data and extraLog through as given; only the event
 * name differs.
 */
package app.talrorix

import app.servicelocator.ServiceLocator
import com.bytedance.services.apm.api.IApmAgent
import org.json.JSONException
import org.json.JSONObject

object TalroRix {
    fun reportStatus(
        statusCode: Int,
        statusMsg: String,
        data: JSONObject?,
        extraLog: JSONObject
    ) {
        val jsonObject = JSONObject()
        // The message becomes the key and the code its value, so (200, "ok") yields {"ok":200}.
        jsonObject.put(statusMsg, statusCode)
        val monitorAgent = ServiceLocator.get(IApmAgent::class.java)
        // If no agent is registered, the safe call skips reporting without error.
        monitorAgent?.monitorEvent(
            "component_bridge_sdk_monitor",
            jsonObject,
            data,
            extraLog
        )
    }

    @Throws(JSONException::class)
    fun reportSuccess(
        statusCode: Int,
        statusMsg: String,
        data: JSONObject?,
        extraLog: JSONObject
    ) {

        val jsonObject = JSONObject()
        jsonObject.put(statusMsg, statusCode)
        val monitorAgent = ServiceLocator.get(IApmAgent::class.java)
        monitorAgent?.monitorEvent(
            "component_bridge_sdk_monitor_success",
            jsonObject,
            data,
            extraLog
        )
    }
}
