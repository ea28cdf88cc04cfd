package com.bytedance.ug.sdk.detect.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of text tabs with an underline strip under the selected one; the strip follows a pager's
 * scroll offset. A tap on a tab is passed to the OnSelectedCallBack.
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnSelectedCallBack {
        fun selected(i: Int)
    }

    private val tabs = ArrayList<TextView>()
    private val stripPaint = Paint().apply { color = Color.parseColor("#E65100") }
    private var stripPosition = 0f
    private var stripHeight = 0f
    private var callBack: OnSelectedCallBack? = null

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    fun addTab(index: Int, title: String) {
        val tab = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setOnClickListener { callBack?.selected(index) }
        }
        tabs.add(index, tab)
        addView(tab, index, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    /** Sets up the underline strip once the tabs are in, with the first tab selected. */
    fun initStrip() {
        stripHeight = 3 * resources.displayMetrics.density
        selectTab(0)
    }

    fun selectTab(position: Int) {
        selectTab(position, 0f)
    }

    fun selectTab(position: Int, positionOffset: Float) {
        stripPosition = position + positionOffset
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(if (i == position) Color.parseColor("#E65100") else Color.parseColor("#616161"))
        }
        invalidate()
    }

    fun setOnSelectedCallBack(callBack: OnSelectedCallBack) {
        this.callBack = callBack
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (tabs.isEmpty() || stripHeight == 0f) return
        val tabWidth = width.toFloat() / tabs.size
        val left = stripPosition * tabWidth
        canvas.drawRect(left, height - stripHeight, left + tabWidth, height.toFloat(), stripPaint)
    }
}
