/*
 * Discards every timing and event report it receives; both callbacks are empty.
 */
package app.alvenix

import app.event.EventListener
import org.json.JSONObject

class NoOpEventListener : EventListener{

    override fun onTime(durationMs: Long, tag: String?) {
    }

    override fun onEvent(tag: String?, event: JSONObject?) {
    }
}
