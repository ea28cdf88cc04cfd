package app.popup2

import com.alralin.nounsdk.proguard.redpacket.c_2

/**
 * Either onSuccess or onFailed is called once per request, on the main thread.
 */
interface TaskDoneCallback {
    fun onSuccess(redPopupModel: c_2)
    fun onFailed(code: Int, msg: String)
}
