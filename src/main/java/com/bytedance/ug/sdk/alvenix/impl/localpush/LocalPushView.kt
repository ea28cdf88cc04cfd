/*
 * Builds a floating push-style banner from an inflated layout and removes it from the window
 * manager when it is dismissed. Callers fill in the title, content, button text, icon and target
 * schema through the setters. The schema opens through AlveNixSdk either from the click listener
 * or from a short tap in onTouchEvent, and each path notifies the optional listener. An upward
 * swipe dismisses the banner, and a shared flag guards dismissal.
 */
package com.bytedance.ug.sdk.alvenix.impl.localpush

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import java.lang.ref.WeakReference

class LocalPushView : FrameLayout {
    private lateinit var windowManager: WindowManager
    private var touchDownY = 0f
    private var touchDownX = 0f
    private var schema: String? = null
    private var activityRef: WeakReference<Activity>? = null
    private var viewListener: OnLocalPushListener? = null
    /**
     * Set by dismiss() and the swipe path; once true, later dismiss() calls do nothing.
     */
    private var dismissed = false

    constructor(context: Context?) : this(context, null) {
        // Only an Activity context works here, because the cast throws a ClassCastException for
        // any other kind.
        activityRef = WeakReference(context as Activity)
    }

    private constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * A null context fails at the !! before any view exists.
     */
    private constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context!!, attributeSet, defStyle) {
        windowManager = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Inflating with this as parent but without attaching gives the root its layout params,
        // and the explicit addView then attaches it. The cast requires the layout's root to be a
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.alralin_alvenix_localpush, this, false).apply {
            addView(this as RelativeLayout)
        }
    }

    fun dismiss() {
        if (dismissed.not()) {
            // Removal is posted to the view's message queue, so it runs on the UI thread after any
            // pending work.
            post {
                try {
                    dismissed = true
                    // runCatching swallows a removeView failure, for example when the view is no
                    // longer attached.
                    runCatching { windowManager.removeView(this) }
                } catch (e: Exception) {
                    Logger.e("LocalPushView", "dismissLocalPush exception", e)
                }
            }
        }
    }

    fun loadIcon(url: String, placeholder: Drawable) {
        AlveNixConfigManager.getInstance().loadImage(url, this.findViewById<ImageView>(R.id.alvenix_localpush_img), placeholder)
    }

    // Swiping up dismisses the push; a tap opens the schema and dismisses it.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = event.y
                touchDownX = event.x
            }
            MotionEvent.ACTION_UP -> {
                // A down position of exactly 0 is treated as having no recorded touch and is
                // ignored.
                if (touchDownY > 0) {
                    val y = event.y
                    val x = event.x
                    // Down at y=250 and up at y=140 gives 110, which counts as a swipe up. Down at
                    // 250 and up at 245 with x within 10 counts as a tap. Moves between these
                    // thresholds do nothing.
                    if (touchDownY - y >= 100) {
                        dismiss()
                        // Marks the view dismissed at once, since dismiss() only sets the flag
                        // when its posted block runs.
                        dismissed = true
                    } else if (Math.abs(touchDownY - y) <= 10 && Math.abs(touchDownX - x) <= 10) {
                        AlveNixSdk.getInstance().tryOpenUrl(context, schema)
                        viewListener?.onClicked()
                        dismiss()
                    }
                }
            }
        }
        return false
    }

    fun setBtn(text: String) {
        // Keeps at most five characters, so "Open now" shows as "Open ".
        findViewById<TextView>(R.id.alralin_localpush_btn).text = text.substring(0, Math.min(text.length, 5))
    }

    fun setContent(content: String) {
        findViewById<AppCompatTextView>(R.id.alralin_alvenix_tv_push_content).text = content
    }

    fun setIcon(drawable: Drawable) {
        // The drawable is set as the image view's background, not its image content.
        findViewById<ImageView>(R.id.alvenix_localpush_img).background = drawable
    }

    fun setSchema(schema: String?) {
        this.schema = schema
        // Each call replaces the click listener. The listener reads this.schema when it runs, so
        // it picks up a later schema value and uses the application context.
        setOnClickListener {
            AlveNixSdk.getInstance().tryOpenUrl(context.applicationContext, this.schema)
            viewListener?.onClicked()
        }
    }

    fun setTitle(title: String) {
        findViewById<AppCompatTextView>(R.id.alralin_alvenix_tv_push_title).text = title
    }

    fun setViewListener(listener: OnLocalPushListener) {
        viewListener = listener
    }

    interface OnLocalPushListener {
        fun onClicked()
    }

    companion object
}
