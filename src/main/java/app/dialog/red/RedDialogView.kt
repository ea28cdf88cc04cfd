/*
 * Contract shared by the red-packet dialogs that RedDialogFactory returns.
 */
package app.dialog.red

import android.view.View
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel

interface RedDialogView {
    val view: View
    fun bindModel(model: RedPopupModel)
    fun dismiss()
    fun setAutoClose(autoClose: Boolean)
    fun setCallback(callback: ActionCallback)
    val closeView: CountDownView
    val openView: View

    /**
     * A fun interface, so callers can pass a lambda for the single action the dialog reports.
     */
    fun interface ActionCallback {
        fun onAction()
    }
}
