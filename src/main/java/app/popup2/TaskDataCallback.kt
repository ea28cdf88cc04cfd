/*
 * Receives a single RedPopupModel result and has no failure method.
 */
package app.popup2

import com.alralin.nounsdk.proguard.redpacket.RedPopupModel

interface TaskDataCallback {
    fun onResult(redPopupModel: RedPopupModel)
}
