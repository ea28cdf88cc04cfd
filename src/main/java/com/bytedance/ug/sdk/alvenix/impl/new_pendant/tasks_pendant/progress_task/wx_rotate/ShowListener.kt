package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.content.DialogInterface

class ShowListener(private val rotateListener: RotateListener) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        // Counts the dialog as shown so the activity will not finish under it.
        rotateListener.owner.markDialogShow(true)
    }
}
