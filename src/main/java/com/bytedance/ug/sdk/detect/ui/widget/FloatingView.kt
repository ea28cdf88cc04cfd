package com.bytedance.ug.sdk.detect.ui.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A round floating ball laid over an activity's content, at the right edge a third of the way
 * down the screen.
 */
class FloatingView(private val activity: Activity) : TextView(activity) {

    /**
     * Shows the ball with the given text on the activity's content frame.
     */
    fun showFloat(text: String) {
        this.text = text
        setTextColor(Color.WHITE)
        textSize = 11f
        gravity = Gravity.CENTER
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#E65100"))
        }
        val size = (56 * resources.displayMetrics.density).toInt()
        val params = FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.TOP)
        params.topMargin = ScreenUtils.getScreenHeight(activity) / 3
        // After the running lifecycle call: an activity sets its content once super.onCreate is back,
        // which would clear a ball added now.
        Handler(Looper.getMainLooper()).post {
            activity.findViewById<ViewGroup>(android.R.id.content)?.addView(this, params)
        }
    }
}
