package app.popup2

import com.alralin.nounsdk.proguard.redpacket.c_2

/**
 * Hands back a parsed popup model with no failure path.
 */
interface TaskDataCallback {
    fun onResult(redPopupModel: c_2)
}
