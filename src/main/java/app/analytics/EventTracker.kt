/*
 * Builds a JSONObject from the key/value pairs, leaving out null values, and passes it with the
 * event name to PageEventReporter.sendEvent. If a JSONException occurs, the remaining pairs are
 * not added, but the event is still sent.
 */
package app.analytics

import org.json.JSONException
import org.json.JSONObject

object EventTracker {
    @JvmStatic
    fun logEvent(event: String, vararg pairs: Pair<String, Any?>) {
        val params = JSONObject()
        try {
            // 跳过值为 null 的参数
            pairs.forEach { (key, value) ->
                if (value != null) {
                    params.put(key, value)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        PageEventReporter.sendEvent(event, params)
    }
}
