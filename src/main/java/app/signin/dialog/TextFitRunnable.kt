/*
 * Shrinks the button label to fit after layout, when it is posted. It subtracts 16 dp from the
 * view width and passes that width to TextFitter together with 16 sp and 12 sp.
 */
package app.signin.dialog

import android.util.TypedValue
import android.widget.TextView
import ads.utils.TextFitter
import app.signin2.TaskPopup
import com.bytedance.ug.sdk.alvenix.utils.UIUtils

class TextFitRunnable(private val signInDialog: TaskPopup, private val textView: TextView) : Runnable {
    override fun run() {
        var maxWidth = textView.width - UIUtils.dip2Px(textView.context, 16f)
        if (signInDialog.displayBtn.isNotEmpty()) {
            val fitSize = TextFitter.findFontSize(
                UIUtils.sp2px(16f),
                signInDialog.displayBtn,
                maxWidth.toInt(),
                UIUtils.sp2px(12f)
            )
            // A result that truncates to zero or less leaves the current text size unchanged.
            if (fitSize.toInt() > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitSize.toInt().toFloat())
            }
        }
    }

}
