package base.text.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A tappable stretch of text (an agreement's name): drawn in the text's own colour without an
 * underline, and handing the tap to onSpanClick.
 */
abstract class BaseClickSpan : ClickableSpan() {

    abstract fun onSpanClick(widget: View)

    override fun onClick(widget: View) {
        onSpanClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
