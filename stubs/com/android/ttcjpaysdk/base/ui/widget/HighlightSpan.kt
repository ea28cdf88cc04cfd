/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) text span: paints the span's
 * text in the highlight colour.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.text.TextPaint
import android.text.style.CharacterStyle

class HighlightSpan(private val color: Int) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.color = color
    }
}
