/*
 * Frame layout whose onInterceptTouchEvent returns the intercept flag, so while the flag is true,
 * touch events are kept from its children and handled by this layout itself.
 */
package com.alralin.nounsdk.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 可以拦截子View的触摸事件
 */
class InterceptFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * 是否拦截触摸事件
     */
    var intercept = false
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return intercept
    }
}
