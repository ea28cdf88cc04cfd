/*
 * Contract of result dialogs: bind a reward result, then reach the root, countdown close and open
 * views.
 */
package app.dialog.result

import android.view.View
import com.bytedance.ug.sdk.alvenix.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView

interface ResultDialogView {
    val view: View
    fun bindResult(result: RedPacketRewardResult)
    val closeView: CountDownView
    val openView: View
}
