package app.wallet.withdraw

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ads.manager.AlveNixSdk

/**
 * Tells the user the chosen withdrawal needs a higher level; when the server offers a partial
 * take-cash page its button opens that page, otherwise the button closes the dialog.
 */
class LevelNotEnoughDialog(
    activity: Activity,
    currentLevel: Int,
    targetLevel: Int,
    showPart: Boolean,
    btnText: String,
    btnUrl: String,
    val adRit: String,
    val adTaskKey: String,
    subTitle: String
) : Dialog(activity) {
    init {
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 48, 48, 48)
        }
        root.addView(TextView(activity).apply {
            text = "等级达到Lv${targetLevel}可提现，当前Lv${currentLevel}"
            textSize = 16f
        })
        if (subTitle.isNotEmpty()) {
            root.addView(TextView(activity).apply { text = subTitle })
        }
        root.addView(Button(activity).apply {
            if (showPart) {
                text = btnText.ifEmpty { "去提现" }
                setOnClickListener {
                    AlveNixSdk.getInstance().tryOpenUrl(activity, btnUrl)
                    dismiss()
                }
            } else {
                text = "知道了"
                setOnClickListener { dismiss() }
            }
        })
        setContentView(root)
    }
}
