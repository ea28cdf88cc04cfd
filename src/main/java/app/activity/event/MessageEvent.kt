package app.activity.event

import event.bus.Event2
import org.json.JSONObject

/**
 * message starts empty and data null; only this class changes them.
 */
class MessageEvent : Event2() {
    var message: String = ""
        private set
    var data: JSONObject? = null
        private set
}
