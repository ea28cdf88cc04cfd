/*
 * Runnable that asks the rotate listener's owner to finish when run.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

class FinishRunnable(private val rotateListener: RotateListener) : Runnable {
    override fun run() {
        rotateListener.owner.finish()
    }
}
