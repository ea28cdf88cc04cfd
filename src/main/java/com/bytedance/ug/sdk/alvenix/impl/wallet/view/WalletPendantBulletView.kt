/*
 * Draws a stream of bullet bitmaps flying in a straight line from the center of one view to the
 * center of another, on this layout's own canvas. startFlight measures both centers in screen
 * coordinates and starts a linear 0-to-1 animator. Each animator tick stores the progress and
 * invalidates. onDraw then converts the screen points into this view's coordinates, using the
 * position captured in onLayout. Twelve bullets are staggered in time and each stays visible for
 * 400 ms of the 1200 ms run; the caller's callback runs when the animator ends.
 */
package com.bytedance.ug.sdk.alvenix.impl.wallet.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.alralin.nounsdk.noun_lite.R

import kotlin.math.abs

class WalletPendantBulletView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context) {

    companion object {
        const val totalBulletCount = 12
        const val eachBulletDuration = 400L
        /**
         * 400 * 3 = 1200 ms for the whole flight, which leaves 800 ms of start offsets across the
         * bullets.
         */
        const val totalDuration = eachBulletDuration * 3
    }


    var mProgress: Float = 0F

    var mWidth = 0
    var mHeight = 0

    var mBulletBitmap: Bitmap = BitmapFactory.decodeResource(
        context.resources,
        R.drawable.alralin_alvenix_wallet_pendant_bullet
    )

    /**
     * 800 / 11 ≈ 72.727 ms, so bullet 11 starts at 800 ms and ends exactly at 1200 ms, when the
     * animator ends.
     */
    var mEachDelay: Float = 72.72727F

    // 这些坐标都是相对于Screen的
    var mStartPointInScreen: IntArray = intArrayOf(0, 0)
    var mEndPointInScreen: IntArray = intArrayOf(0, 0)

    val mParentLocation: IntArray =
        intArrayOf(0, 0)

    // 这些坐标都是相对于parent的
    var mStartPointInParent: IntArray = intArrayOf(0, 0)
    var mEndPointInParent: IntArray = intArrayOf(0, 0)

    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var mAnimator: ValueAnimator? = null

    init {
        // FrameLayout skips onDraw by default, so without this no bullets would ever be drawn.
        setWillNotDraw(false)
    }

    private fun runProgressAnimator(callback: () -> Unit) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            mProgress = it.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Invalidating once more with progress at 1 makes onDraw draw nothing, which clears
            // the last bullets before the caller is told.
            override fun onAnimationEnd(animation: Animator?) {
                invalidate()
                callback()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animator.duration = totalDuration
        animator.start()
        this.mAnimator = animator
    }

    fun startFlight(
        fromView: View,
        endView: View,
        @DrawableRes bulletIconId: Int?,
        onEndCallback: () -> Unit
    ): Boolean {
        // setBitmap
        if (bulletIconId != null) {
            mBulletBitmap = BitmapFactory.decodeResource(
                context.resources,
                bulletIconId
            )
        }
        // A request made while a flight is running is not queued; its callback runs at once, so
        // the caller is not left waiting.
        if (mAnimator?.isRunning == true) {
            onEndCallback.invoke()
            return false
        }


        // 获取startPointInScreen（取View中心点）
        fromView.getLocationOnScreen(mStartPointInScreen)

        // Adding half the size turns the top-left corner from getLocationOnScreen into the view's
        // center.
        mStartPointInScreen[0] = mStartPointInScreen[0] + fromView.width / 2
        mStartPointInScreen[1] = mStartPointInScreen[1] + fromView.height / 2
        // 获取endPointInScreen（取View中心点）
        endView.getLocationOnScreen(mEndPointInScreen)

        mEndPointInScreen[0] = mEndPointInScreen[0] + endView.width / 2
        mEndPointInScreen[1] = mEndPointInScreen[1] + endView.height / 2

        mWidth = abs(mStartPointInScreen[0] - mEndPointInScreen[0]) + mBulletBitmap.width
        mHeight = abs(mStartPointInScreen[1] - mEndPointInScreen[1]) + mBulletBitmap.height

        runProgressAnimator(onEndCallback)
        return true
    }

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Once progress reaches 1, no bullet is drawn.
        if (mProgress >= 1) {
            return
        }

        // 转化为parent坐标
        mStartPointInParent =
            mStartPointInScreen.mapIndexed { index, t -> t - mParentLocation[index] }.toIntArray()
        mEndPointInParent =
            mEndPointInScreen.mapIndexed { index, t -> t - mParentLocation[index] }.toIntArray()

        for (i in 0 until totalBulletCount) {
            val delay = mEachDelay * i
            // This value is the bullet's elapsed ms; the bullet shows only while it is strictly
            // between 0 and 400. Example: at progress 0.5 (600 ms), bullet 3 (delay 218.2) is at
            // 381.8 ms and is drawn 95% along the path. Bullet 2 (delay 145.5) is at 454.5 ms and
            // is hidden.
            val alpha: Float? = (totalDuration * mProgress - delay).let {
                if (it > 0 && it < eachBulletDuration) it else null
            }
            if (alpha != null) {
                val bulletProgress = alpha / eachBulletDuration
                val x = mStartPointInParent[0] + bulletProgress.times(
                    mEndPointInParent[0] - mStartPointInParent[0]
                )

                val y = mStartPointInParent[1] + bulletProgress.times(
                    mEndPointInParent[1] - mStartPointInParent[1]
                )
                // Subtracting half the bitmap size centers the bitmap on the computed point.
                canvas?.drawBitmap(
                    mBulletBitmap, x - mBulletBitmap.width / 2f, y - mBulletBitmap.height / 2f, mPaint
                )
            }
        }
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Records this view's screen position so that onDraw can subtract it from the screen-based
        // start and end points.
        getLocationOnScreen(mParentLocation)
    }
}
