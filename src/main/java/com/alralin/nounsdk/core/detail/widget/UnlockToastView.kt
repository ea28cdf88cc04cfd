/*
 * Top-of-screen toast for unlock states that slides down and fades in over 200ms, hides itself
 * after a delay, and queues a new state while the old one is leaving. showType is the entry point:
 * if nothing is showing, it displays the state at once; otherwise it stores the state as pending
 * and starts dismiss. When the exit animation ends, the pending state is shown. headerType,
 * pendingHeaderType and dismissing are shared by these methods and by hideRunnable, which is
 * posted on the main looper.
 */
package com.alralin.nounsdk.core.detail.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import popup.state.PopupState
import app.common.DisplayUtil
import app.common.EventLogger
import app.boot.LocalSettings

class UnlockToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs) {
    /**
     * Holds the state currently on screen, or null when nothing is shown; dismiss does nothing
     * while this is null.
     */
    private var headerType: PopupState? = null

    /**
     * Only the newest queued state is kept, so a second showType during an exit overwrites the
     * first.
     */
    private var pendingHeaderType: PopupState? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private val hideRunnable = Runnable { dismiss() }

    /**
     * Prevents a second exit animation from starting while one is already running.
     */
    private var dismissing = false

    init {
        LayoutInflater.from(context).inflate(R.layout.noun_detail_top_toast, this, true)
    }

    @SuppressLint("SetTextI18n")
    private fun updateHeader() {
        // Each branch schedules its own auto-hide: Points waits 5 s and the others wait 2 s. A
        // state that matches no branch shows no text and schedules no hide, but the entry
        // animation still runs.
        when (headerType) {
            is PopupState.Coins -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = VISIBLE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = GONE
                // The explicit cast is needed because headerType is a mutable property, which
                // Kotlin cannot smart-cast.
                findViewById<TextView>(R.id.noun_tv_unlock).text =
                    "看点-${(headerType as PopupState.Coins).price}"

                mainHandler.postDelayed(hideRunnable, 2000)
            }

            is PopupState.Cash -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = VISIBLE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = GONE
                findViewById<TextView>(R.id.noun_tv_unlock).text =
                    "自动解锁 看点-${(headerType as PopupState.Cash).price}"

                mainHandler.postDelayed(hideRunnable, 2000)
            }

            is PopupState.Failure -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = VISIBLE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = GONE
                findViewById<TextView>(R.id.noun_tv_unlock).text =
                    "解锁成功"

                mainHandler.postDelayed(hideRunnable, 2000)
            }
            is PopupState.Points -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = GONE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = VISIBLE
                // The cancel button logs a click event, turns off autoUnlockConsume, drops the
                // pending auto-hide and dismisses at once.
                findViewById<TextView>(R.id.noun_tv_detail_top_cancel).setOnClickListener {
                    EventLogger.logEvent("vc_unlock_toast_click")
                    LocalSettings.autoUnlockConsume = false
                    mainHandler.removeCallbacks(hideRunnable)
                    dismiss()
                }
                mainHandler.postDelayed(hideRunnable, 5 * 1000)
            }

            is PopupState.Idle -> {
                findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = VISIBLE
                findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = GONE
                findViewById<TextView>(R.id.noun_tv_unlock).text =
                    "会员免费解锁"

                mainHandler.postDelayed(hideRunnable, 2000)
            }

            else -> {}
        }

        // The animated value runs from 0 to 1, moving the container from 30dp above its place down
        // to 0 and raising alpha from 0 to 1. At a value of 0.5 the container is 15dp up and half
        // opaque.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        animator.addUpdateListener {
            findViewById<FrameLayout>(R.id.noun_fl_container).translationY =
                DisplayUtil.dpToPx(-(30 * (1 - it.animatedValue as Float))).toFloat()
            findViewById<FrameLayout>(R.id.noun_fl_container).alpha =
                (it.animatedValue as Float)
        }
        animator.start()
    }

    private fun dismiss() {
        // These early returns make dismiss harmless when hideRunnable fires during an exit or when
        // no state is set.
        if (dismissing) {
            return
        }
        if (this.headerType == null) {
            return
        }

        dismissing = true

        var animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        // This mirrors the entry animation: at a value of 1 the container is 30dp up and fully
        // transparent.
        animator.addUpdateListener {
            findViewById<FrameLayout>(R.id.noun_fl_container).translationY =
                DisplayUtil.dpToPx(-(30 * (it.animatedValue as Float))).toFloat()
            findViewById<FrameLayout>(R.id.noun_fl_container).alpha = 1 - (it.animatedValue as Float)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // State is cleared only after the exit finishes. Any queued state then goes
                // through updateHeader, which starts its own entry animation and hide timer.
                dismissing = false
                this@UnlockToastView.headerType = null
                if (pendingHeaderType != null) {
                    this@UnlockToastView.headerType = pendingHeaderType
                    pendingHeaderType = null
                    updateHeader()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}

        })
        animator.start()
    }

    fun showType(type: PopupState) {
        // Cancels the current auto-hide so it cannot fire against a new state. If a state is
        // already showing, it is dismissed below instead.
        mainHandler.removeCallbacks(hideRunnable)

        if (headerType != null) {
            pendingHeaderType = type
            // If an exit is already running, its end listener will pick up the pending state.
            if (!dismissing) {
                dismiss()
            }
        } else {
            this.headerType = type
            updateHeader()
        }
    }
}
