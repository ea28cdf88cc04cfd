/*
 * Base class for a tappable pendant widget. The constructor inflates the shared layout and wires a
 * click that runs the subclass action and then reportShow. It also sets up a 1.2-second animator
 * that sweeps the reflect view's progress from 0 to 1. Subclasses supply the title text,
 * background, color, icon and icon margin, and update reads all of them to lay out the title and
 * icon again. refresh only starts the sweep, so a title change shows only after update is called.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.alvenix.impl.widget.RedReflectView
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import app.pendant.api.PendantInfo
import app.pendant.api.PendantInfo.PendantDefaults.attachClickLog
import app.pendant.api.PendantInfo.PendantDefaults.reportShow
import ui.refresh.Refreshable

abstract class StatusPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs), PendantInfo, Refreshable {

    /**
     * One animator is built once and reused by every startAnimation call; its 0..1 fraction
     * becomes the reflect view's progress.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1200)

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.alralin_pendant_ad_process, null, false))
        // On each tap the subclass action runs before reportShow.
        setOnClickListener { performAction();reportShow() }
        // The corner radius is 6dp converted to pixels, so it scales with screen density.
        findViewById<RedReflectView>(R.id.reflect).roundRadius = UIUtils.dip2Px(context, 6f)
        animator.addUpdateListener {
            // The view is looked up on every frame with safe calls, so a missing reflect view only
            // skips that frame.
            findViewById<RedReflectView>(R.id.reflect)?.progress = it.animatedValue as Float
            findViewById<RedReflectView>(R.id.reflect)?.invalidate()
        }

        attachClickLog(this)
    }

    abstract fun performAction()
    abstract fun getTitle(): String
    abstract fun getTitleBackground(): Drawable
    abstract fun getTitleColor(): Int

    /**
     * Reapplies every title property on each call, so a status change fully replaces the previous
     * background and color.
     */
    // RefreshScheduler calls this periodically: one reflect sweep each time.
    override fun refresh() {
        // Subclasses can limit this; AdProcessPendantView sweeps only when its model is Available.
        startAnimation()
    }

    open fun startAnimation() {
        animator.start()
    }

    open fun onReset() {}

    /**
     * Calls all five subclass hooks on each call and caches nothing, so a subclass only has to
     * change its own state and call this to repaint.
     */
    open fun update() {
        findViewById<TextView>(R.id.tv_title)?.text = getTitle()
        findViewById<TextView>(R.id.tv_title)?.background = getTitleBackground()
        findViewById<TextView>(R.id.tv_title)?.textSize = 11f
        findViewById<TextView>(R.id.tv_title)?.setTypeface(Typeface.DEFAULT_BOLD)
        findViewById<TextView>(R.id.tv_title)?.setTextColor(getTitleColor())

        applyIcon(findViewById<ImageView>(R.id.iv_icon))
        // These new params replace the icon's params from the layout: pinned to the parent's top,
        // centered horizontally, with a bottom margin from getIconMarginInPix (RocketPendantView
        // returns a negative value).
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        lp.setMargins(0, 0, 0, getIconMarginInPix())

        findViewById<ImageView>(R.id.iv_icon).layoutParams = lp
        requestLayout()
    }

    abstract fun applyIcon(iv: ImageView)
    abstract fun getIconMarginInPix(): Int
}
