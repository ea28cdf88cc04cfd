/*
 * Styles clickable text with no underline and the theme's agreement text color, leaving click
 * handling to subclasses.
 */
package galtanor.ui.text

import android.text.TextPaint
import app.pay.util.DebouncedClickSpan
import ui.theme.ThemeManager

abstract class ThemedClickableSpan : DebouncedClickSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = ThemeManager.getInstance().agreementTextColor
    }
}
