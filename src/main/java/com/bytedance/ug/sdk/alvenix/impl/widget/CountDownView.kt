/*
 * Shows a close label that counts down whole seconds and consumes touches on itself while the
 * countdown runs. The init block inflates the layout, reads two backgrounds and a text color from
 * styled attributes, and starts the label in its finished look. startCountDown replaces any
 * running timer. The timer's ticks and its finish swap the label's text and background. The
 * counting flag, read by onTouchEvent, decides whether touches are consumed, and reset cancels a
 * started timer and restores the finished look.
 */
package com.bytedance.ug.sdk.alvenix.impl.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R

class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs) {

    private var timer: CountDownTimer? = null

    private var countingBackground: Drawable? = null
    private var afterBackground: Drawable? = null
    /**
     * True from startCountDown until onFinish or reset. While it is true, onTouchEvent consumes
     * every touch.
     */
    private var counting = false

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.alralin_alvenix_count_down_view, this, true)
        val ta: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.CountDownView,
            defStyleAttr, defStyleRes
        )
        ta.getDrawable(R.styleable.CountDownView_countingBackground)?.let {
            countingBackground = it
        }
        ta.getDrawable(R.styleable.CountDownView_afterBackground)?.let {
            afterBackground = it
        }

        // The text color falls back to opaque white when the attribute is absent.
        ta.getColor(R.styleable.CountDownView_countingTextColor, 0xFFFFFFFF.toInt()).let {
            findViewById<TextView>(R.id.alralin_dialog_close)?.setTextColor(it)
        }

        ta.recycle()

        // Starts in the finished look: the after background and no countdown text.
        findViewById<TextView>(R.id.alralin_dialog_close)?.background = afterBackground

    }

    /**
     * Does nothing until startCountDown has run at least once. After that, it cancels the timer
     * and puts back the same look that onFinish sets.
     */
    fun reset() {
        if (timer != null) {
            timer?.cancel()
            findViewById<TextView>(R.id.alralin_dialog_close).text = ""
            findViewById<TextView>(R.id.alralin_dialog_close).background = afterBackground
            findViewById<TextView>(R.id.alralin_dialog_close)?.visibility = View.VISIBLE
            counting = false
        }
    }

    fun startCountDown(countDownTime: Int, invisible: Boolean) {
        // Cancelling first keeps an earlier timer from later overwriting the label or clearing
        // counting.
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        counting = true
        // Hiding lasts the whole countdown, because only onFinish or reset makes the label visible
        // again.
        if(invisible){
            findViewById<TextView>(R.id.alralin_dialog_close)?.visibility = View.INVISIBLE
        }else{
            findViewById<TextView>(R.id.alralin_dialog_close)?.visibility = View.VISIBLE
        }
        timer = object : CountDownTimer(countDownTime * 1000L, 1000L) {
            override fun onFinish() {
                findViewById<TextView>(R.id.alralin_dialog_close).text = ""
                findViewById<TextView>(R.id.alralin_dialog_close).background = afterBackground
                findViewById<TextView>(R.id.alralin_dialog_close)?.visibility = View.VISIBLE
                Logger.d(TAG, "onFinish")
                counting = false
            }

            override fun onTick(times: Long) {
                // Rounds up to whole seconds. With 5 seconds, a tick near 4999 ms shows 4999 /
                // 1000 + 1 = 5.
                findViewById<TextView>(R.id.alralin_dialog_close).text =
                    (times / 1000 + 1).toString()
                findViewById<TextView>(R.id.alralin_dialog_close).background = countingBackground
                Logger.d(TAG, "onTick $times , show ${findViewById<TextView>(R.id.alralin_dialog_close).text}")
                counting = true
            }
        }
        timer?.start()
    }

    // Swallow touches while the countdown is running
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(counting){
            return true
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val TAG = "CountDownView"
    }
}
