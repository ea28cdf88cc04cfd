/*
 * Delivers either a RedPopupModel or a failure code with its message.
 */
package app.popup2

import com.alralin.nounsdk.proguard.redpacket.RedPopupModel

interface TaskDoneCallback {
    fun onSuccess(redPopupModel: RedPopupModel)
    fun onFailed(code: Int, msg: String)
}
