/*
 * A bus event carrying an integer end status, read back through getEndStatus.
 */
package app.signin.result

import i.g.a.c.bus.BusEvent
import org.json.JSONObject

class DrawerEndEvent(private val endStatus:Int,private val extra: JSONObject?) : BusEvent() {
    companion object

    fun getEndStatus():Int {
        return endStatus
    }
}
