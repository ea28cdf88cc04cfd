package app.event

import org.json.JSONObject

/**
 * Receives the account SDK's timing and event reports.
 */
interface EventListener {
    fun onTime(durationMs: Long, tag: String?)

    fun onEvent(tag: String?, event: JSONObject?)
}
