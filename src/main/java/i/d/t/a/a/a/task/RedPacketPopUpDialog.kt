package i.d.t.a.a.a.task

import android.app.Activity
import android.app.AlertDialog
import com.bytedance.ug.sdk.alvenix.api.model.RedPacketPopUpInfo
import com.bytedance.ug.sdk.alvenix.api.view.IPopUpInfoDialog

/**
 * The red-packet popup the reward server hands out: its title and text, with one button that
 * closes it. An answer with neither title nor text shows nothing.
 */
class RedPacketPopUpDialog(
    private val activity: Activity,
    private val info: RedPacketPopUpInfo,
    private val hostDialog: IPopUpInfoDialog?
) {
    fun show() {
        val data = info.data
        val title = data.optString("title")
        val content = data.optString("content", data.optString("text"))
        if (title.isEmpty() && content.isEmpty()) {
            return
        }
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(data.optString("button_text").ifEmpty { "知道了" }) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
