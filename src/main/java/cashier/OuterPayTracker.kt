/*
 * Sends outer-pay cashier events to EventTracker, tagging each one with the outer app id and
 * cold-start values kept in shared fields. Call setOuterInfo first, since until then those fields'
 * initial values are sent. report adds fixed platform fields before sending.
 */
package cashier

import app.monitor.EventTracker
import app.util.JsonUtils
import org.json.JSONObject

object OuterPayTracker {

    @JvmField
    var outerAppId = ""

    @JvmField
    var coldStart = ""

    @JvmStatic
    fun trackPayEvent(
        from: String,
        duration: Long,
        result: Int?,
    ) {
        val param = JSONObject()
        JsonUtils.putSafely(param, "outer_aid", outerAppId)
        JsonUtils.putSafely(param, "cold_start", coldStart)
        JsonUtils.putSafely(param, "from", from)
        JsonUtils.putSafely(param, "duration", duration)
        // A null result is left out of the payload rather than sent as null.
        result?.also {
            JsonUtils.putSafely(param, "result", it)
        }
        report("wallet_cashier_outerpay_track_event", param)
    }

    @JvmStatic
    fun setOuterInfo(outerAppId: String, coldStart: String) {
        this.outerAppId = outerAppId
        this.coldStart = coldStart
    }

    private fun addCommonParams(params: JSONObject): JSONObject {
        try {
            params.put("os_name", "android")
            params.put("app_platform", "native")
            params.put("params_for_special", "tppp")
            params.put("is_chaselight", 1)
        } catch (e: Exception) {
        }
        return params
    }

    fun report(event: String, data: JSONObject) {
        // This changes the caller's JSONObject in place, so the passed data also gains the common
        // fields.
        addCommonParams(data)
        EventTracker.getInstance().onEvent(event, data)
    }
}
