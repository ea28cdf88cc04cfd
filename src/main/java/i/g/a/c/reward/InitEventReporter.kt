/*
 * Sends SDK initialisation telemetry through EventLogger. reportPendingEvents replays parameters
 * queued in NounSdkApiReporter for three init events and clears each queue. reportInitEvent logs
 * one init event with durations derived from NounSDK timestamps.
 */
package i.g.a.c.reward

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.internal.NounSdkApiReporter
import app.common.EventLogger
import org.json.JSONException
import org.json.JSONObject

object InitEventReporter {
    /**
     * Each array entry is parsed as a JSON string and logged on its own. A parse error ends the
     * loop, but the finally block still clears the whole queue, so the remaining entries are
     * dropped.
     */
    private fun flushEvents(event: String) {
        try {
            val eventParams = NounSdkApiReporter.getInstance().getEventParams(event)
            var idx = 0
            val n = eventParams?.length() ?: 0
            if (n > 0) {
                while (true) {
                    val index = idx++
                    val param = JSONObject(eventParams?.optString(index))
                    EventLogger.logEvent(event, param)
                    // For example, with n = 3, indices 0, 1 and 2 are logged, and the loop exits
                    // after index 2.
                    if (index + 1 >= n) {
                        break
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            NounSdkApiReporter.getInstance().clear(event)
        }
    }

    fun reportPendingEvents() {
        flushEvents("noun_plugin_register_start")
        flushEvents("noun_plugin_register_finish")
        flushEvents("noun_sdk_init")
    }

    fun reportInitEvent(sdkVersion: String?, errorCode: Int, errorMessage: String?, duration: Long) {
        val params = JSONObject()
        try {
            params.put("sdk_version", sdkVersion)
            params.put("error_message", errorMessage)
            params.put("error_code", errorCode)
            params.put("duration", duration.toInt())
            params.put("report_time", System.currentTimeMillis())

            val sdk = NounSDK
            // Time from init start to privacy confirmation; for example, a start at 1000 and a
            // confirmation at 1500 give 500.
            params.put("duration_privacy", sdk.initPrivacyConfirmTimeStamp - sdk.initStartTimeStamp)
            params.put("duration_ad", sdk.getInitAdFinishedTimeStamp() - sdk.initPrivacyConfirmTimeStamp)
            params.put("count", sdk.initCount)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventLogger.logEvent("noun_sdk_init", params)
    }

}
