/*
 * When a dialog is dismissed, undoes the owner's show mark and clears its drawing flag before
 * asking it to finish, so neither blocks the close.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.content.DialogInterface

class DismissListener(private val rotateListener: RotateListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        rotateListener.owner.markDialogShow(false)
        rotateListener.owner.isDrawing = false
        rotateListener.owner.finish()
    }
}
