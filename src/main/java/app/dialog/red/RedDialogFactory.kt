/*
 * Maps a RedPopupModel's taskStrategyType to a red-packet dialog and returns it as RedDialogView.
 */
package app.dialog.red

import android.content.Context
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red.RedPacketLargeDialog
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red.RedPacketNormalDialog
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel

object RedDialogFactory {
    fun createRedDialog(model: RedPopupModel, context: Context): RedDialogView {
        return when (model.taskStrategyType) {
            0 -> RedPacketNormalDialog(context)
            // Only 1 selects the large dialog; 0 and any other value, negative included, get the
            // normal one.
            1 -> RedPacketLargeDialog(context)
            else -> RedPacketNormalDialog(context)
        }
    }
}
