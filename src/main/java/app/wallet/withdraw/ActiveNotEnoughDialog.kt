package app.wallet.withdraw

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Tells the user the chosen withdrawal needs more active days than they have.
 */
class ActiveNotEnoughDialog(
    activity: Activity,
    curActiveCount: Int,
    targetActiveCount: Int,
    limitText: String?
) : Dialog(activity) {
    init {
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 48, 48, 48)
        }
        root.addView(TextView(activity).apply {
            text = limitText?.takeIf { it.isNotEmpty() } ?: "活跃${targetActiveCount}天可提现，当前已活跃${curActiveCount}天"
            textSize = 16f
        })
        root.addView(Button(activity).apply {
            text = "知道了"
            setOnClickListener { dismiss() }
        })
        setContentView(root)
    }
}
