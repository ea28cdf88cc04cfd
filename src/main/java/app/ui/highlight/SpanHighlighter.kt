/*
 * Returns the text as a SpannableString with the first occurrence of keyword coloured by a color
 * resource; null text becomes an empty string.
 */
package app.ui.highlight

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object SpanHighlighter {
    @JvmStatic
    fun highlight(
        context: Context?,
        text: String?,
        keyword: String,
        @ColorRes colorId: Int
    ): SpannableString? {
        val spannableString = SpannableString(text ?: "")
        return try {
            val content = spannableString.toString()
            // Only the first match is coloured: with text "aba" and keyword "a", the span covers
            // index 0 to 1.
            val pos = content.indexOf(keyword)
            if (pos >= 0) {
                // The context is read only when a match exists; a null context then throws, and
                // the catch returns the text uncoloured.
                val color = ContextCompat.getColor(context!!, colorId)
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    pos,
                    pos + keyword.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannableString
        } catch (ignored: Exception) {
            spannableString
        }
    }
}
