/*
 * Common surface that the done-dialog factory returns, so callers can bind a model and reach the
 * close and open views.
 */
package app.dialog.done

import android.view.View
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel

interface DoneDialogView {
    val view: View
    fun bindModel(model: RedPacketModel)
    fun dismiss()
    val closeView: CountDownView
    val openView: View
}
