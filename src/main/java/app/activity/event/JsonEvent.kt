package app.activity.event

import event.bus.Event2
import org.json.JSONObject

class JsonEvent(private val params: JSONObject, private val service: String?) : Event2() {
    /**
     * The one-argument form passes null for service.
     */
    constructor(params: JSONObject) : this(params, null)
}
