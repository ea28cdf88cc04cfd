/*
 * Builds the reward-result dialog for a RedPacketRewardResult.
 */
package app.dialog.result

import android.content.Context
import com.bytedance.ug.sdk.alvenix.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.alvenix.impl.red.view.dialog.result.RedPacketResultLargeResultDialog

object ResultDialogFactory {
    fun createResultDialog(model: RedPacketRewardResult, context: Context): ResultDialogView {
        // Both branches build the large result dialog, so every taskStrategyType value yields the
        // same class.
        return when (model.taskStrategyType) {
            1 -> RedPacketResultLargeResultDialog(context)
            else -> RedPacketResultLargeResultDialog(context)
        }
    }
}
