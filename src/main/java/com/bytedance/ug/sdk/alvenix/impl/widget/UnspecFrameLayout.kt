/*
 * Lets each child be measured without the size limits this layout itself receives. Only the child
 * measuring step is changed, and placement is left to FrameLayout.
 */
package com.bytedance.ug.sdk.alvenix.impl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class UnspecFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs) {

    // Children are always measured with an unspecified spec, ignoring the parent's constraints
    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // Under an UNSPECIFIED parent spec, a child with a fixed size in its layout params still
        // gets exactly that size. Wrap and match sizes are measured with no upper bound.
        super.measureChildWithMargins(
            child,
            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.UNSPECIFIED),
            widthUsed,
            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.UNSPECIFIED),
            heightUsed
        )
    }
}
