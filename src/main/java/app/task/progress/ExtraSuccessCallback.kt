/*
 * Delivers a reported TaskProgress to the task's callback, doing nothing when that callback is
 * null.
 */
package app.task.progress

import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskProgress

class ExtraSuccessCallback(val progress: TaskProgress, val task: ReportProgressTask): Runnable {
    override fun run() {
        task.callback?.onSuccess(progress)
    }
}
