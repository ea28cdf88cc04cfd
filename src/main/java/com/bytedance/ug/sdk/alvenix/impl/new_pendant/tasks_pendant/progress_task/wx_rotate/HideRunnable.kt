/*
 * Runnable that makes the turntable's root layout invisible before asking the rotate listener's
 * activity to finish, so the wheel disappears first.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.view.View
import android.widget.RelativeLayout
import com.alralin.nounsdk.noun_lite.R

class HideRunnable(private val rotateListener: RotateListener) : Runnable {
    override fun run() {
        rotateListener.activity.findViewById<RelativeLayout>(R.id.rl_rotate_root_layout).apply {
            visibility = View.INVISIBLE
            rotateListener.activity.finish()
        }
    }
}
