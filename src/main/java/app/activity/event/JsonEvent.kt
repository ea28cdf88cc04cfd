/*
 * Bus event wrapping a JSON object and an optional service name that is null if omitted.
 */
package app.activity.event

import event.bus.BusEvent
import org.json.JSONObject

class JsonEvent(private val params: JSONObject, private val service: String?) : BusEvent() {
    constructor(params: JSONObject) : this(params, null)
}
