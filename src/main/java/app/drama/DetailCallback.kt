/*
 * Callback for a task-detail request: the detail, or error code and message.
 */
package app.drama

import com.bytedance.ug.sdk.alvenix.impl.drama.DramaUnlockDetail

interface DetailCallback {
    fun onDetailSuccess(model: DramaUnlockDetail)
    fun onDetailFail(code: Int, msg: String)
}
