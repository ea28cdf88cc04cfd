/*
 * Picks which done-dialog implementation to build from a RedPacketModel and returns it behind the
 * DoneDialogView interface.
 */
package app.dialog.done

import android.content.Context
import app.reward.TakeCashType
import app.withdraw2.canWithdraw
import com.bytedance.ug.sdk.alvenix.impl.red.view.dialog.done.RedPacketDoneLargeDialog
import com.bytedance.ug.sdk.alvenix.impl.red.view.dialog.done.RedPacketDoneNormalDialog
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel

object DoneDialogFactory {
    fun createDoneDialog(model: RedPacketModel, context: Context): DoneDialogView {
        return when (model.taskStrategyType) {
            0 -> RedPacketDoneNormalDialog(context)
            // Strategy 1 gets the large dialog when takeCashType is adWatch or canWithdraw is
            // false; for example, a withdrawable model that is not adWatch falls back to the
            // normal one.
            1 -> if (model.takeCashType == TakeCashType.adWatch || !model.canWithdraw) {
                RedPacketDoneLargeDialog(context)
            } else {
                RedPacketDoneNormalDialog(context)
            }
            else -> RedPacketDoneNormalDialog(context)
        }
    }

}
