/*
 * Bus event exposing read-only message text and nullable JSON data.
 */
package app.activity.event

import event.bus.BusEvent
import org.json.JSONObject

class MessageEvent : BusEvent() {
    var message: String = ""
        private set
    var data: JSONObject? = null
        private set
}
