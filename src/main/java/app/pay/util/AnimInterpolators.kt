/*
 * Static animation helpers for pay views and dialogs: a version-dependent interpolator shared by
 * every animator here, ARGB background fades, float property slides, height changes, a choice of
 * fragment transition, and dialog window placement. Each animator helper makes the view visible,
 * builds a ValueAnimator or ObjectAnimator with createInterpolator, passes start and end to the
 * optional AnimationCallback, and starts it. Exceptions are caught and dropped, so a failed
 * animation never breaks the caller. dimBackground, slideY, dimBackgroundWithCorners and the
 * boolean animateHeight overload are fixed presets over the general methods.
 */
package app.pay.util

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.StyleRes
import android.support.v4.app.FragmentTransaction
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import app.ui.util2.ActivityUtils
import app.ui.util2.SizeUtils

/**
 * 动画工具类
 * 包含插值器、背景色、属性、高度动画以及窗口位置调整等方法
 */
object AnimInterpolators {

    /**
     * 创建插值器，自动处理Android版本兼容
     * @return 插值器实例，Android 21+使用PathInterpolator，旧版本返回AccelerateDecelerateInterpolator
     */
    @JvmStatic
    fun createInterpolator(): Interpolator? {
        // On API 21+ a cubic Bezier with control points (0.25, 0.1) and (0.25, 1.0) eases in and
        // out; older devices fall back to the platform accelerate-decelerate curve.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
        } else {
            AccelerateDecelerateInterpolator()
        }
    }

    /**
     * Maps a numeric transition type to a PayAnimations preset for the transaction: 1 activity, 2
     * fade, 3 dialog. Any other value leaves the transaction untouched, and a null transaction is
     * passed through as is.
     */
    @JvmStatic
    fun applyTransition(transitionType: Int, transaction: FragmentTransaction?) {
        when (transitionType) {
            1 -> PayAnimations.applyActivityAnimation(transaction)

            2 -> PayAnimations.applyFadeAnimation(transaction)

            3 -> PayAnimations.applyDialogAnimation(transaction)

            else -> {}
        }
    }

    /**
     * Animates between two colors while keeping the corner shape. Each frame builds a fresh
     * GradientDrawable in the current color and sets it as the background, rather than tinting the
     * existing one.
     */
    @JvmStatic
    fun animateBackgroundColor(
        targetView: View?,
        @ColorInt startColor: Int,
        @ColorInt endColor: Int,
        @DrawableRes backgroundRes: Int,
        duration: Long = 300L,
        callback: AnimationCallback? = null
    ) {
        if (targetView == null) {
            return
        }

        try {
            targetView.visibility = View.VISIBLE

            val colorAnimator = ValueAnimator.ofInt(startColor, endColor)
            colorAnimator.duration = duration
            createInterpolator()?.let { colorAnimator.interpolator = it }
            // ArgbEvaluator blends each color channel separately; without it the packed ints would
            // be interpolated as plain numbers and give wrong in-between colors.
            colorAnimator.setEvaluator(ArgbEvaluator())

            // 统一处理背景动画的实现逻辑
            colorAnimator.addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator?.animatedValue
                if (animatedValue is Int) {
                    val drawable = GradientDrawable()

                    // 根据Android版本获取圆角配置
                    val cornerRadii = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Android 7.0+ 使用原始drawable资源
                        val sourceDrawable = targetView.context.resources.getDrawable(backgroundRes)
                        // Radii come from the given resource when it is a GradientDrawable with
                        // radii set; otherwise getCornerRadii supplies the default. The resource
                        // is loaded again on every frame.
                        if (sourceDrawable is GradientDrawable) {
                            sourceDrawable.cornerRadii ?: getCornerRadii(targetView.context)
                        } else {
                            getCornerRadii(targetView.context)
                        }
                    } else {
                        // Android 7.0以下使用统一的圆角配置方法
                        getCornerRadii(targetView.context)
                    }

                    // Only a null context makes the radii null; that frame is then skipped and the
                    // previous background stays.
                    if (cornerRadii == null) {
                        return@addUpdateListener
                    }

                    // 设置圆角和背景
                    drawable.cornerRadii = cornerRadii
                    drawable.setColor(animatedValue)
                    // Below API 16 the background is never replaced, so the animation runs there
                    // with no visible effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        targetView.background = drawable
                    }
                }
            }

            // 动画回调和生命周期管理
            colorAnimator.addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: android.animation.Animator?) {
                    super.onAnimationStart(animation)
                    callback?.onAnimationStart()
                }

                override fun onAnimationEnd(animation: android.animation.Animator?) {
                    super.onAnimationEnd(animation)
                    callback?.onAnimationEnd()
                }
            })
            colorAnimator.start()
        } catch (_: Exception) {
            // 避免在动画过程中抛出异常影响主流程
        }
    }

    /**
     * Fades the view's own backgroundColor property, so unlike animateBackgroundColor no corner
     * shape is applied.
     */
    @JvmStatic
    fun fadeBackgroundColor(
        targetView: View?,
        @ColorInt startColor: Int,
        @ColorInt endColor: Int,
        duration: Long = 300L,
        callback: AnimationCallback? = null
    ) {
        if (targetView == null) {
            return
        }

        try {
            targetView.visibility = View.VISIBLE

            // ObjectAnimator calls setBackgroundColor through the property name on each frame; the
            // ArgbEvaluator below is again needed for channel-wise blending.
            val animator = ObjectAnimator.ofInt(
                targetView,
                "backgroundColor",
                startColor,
                endColor
            )
            animator.duration = duration
            createInterpolator()?.let { animator.interpolator = it }
            animator.setEvaluator(ArgbEvaluator())

            animator.addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: android.animation.Animator?) {
                    super.onAnimationStart(animation)
                    callback?.onAnimationStart()
                }

                override fun onAnimationEnd(animation: android.animation.Animator?) {
                    super.onAnimationEnd(animation)
                    callback?.onAnimationEnd()
                }
            })

            animator.start()
        } catch (_: Exception) {
            // 捕获并忽略动画过程中的异常，防止影响主流程
        }
    }

    /**
     * Animates a named float property between two values; when hiding, the view is made GONE at
     * the end.
     */
    @JvmStatic
    fun animateFloatProperty(
        view: View?,
        propertyName: String?,
        show: Boolean,
        shownValue: Float,
        hiddenValue: Float,
        callback: AnimationCallback?,
        durationMs: Long
    ) {
        if (view == null || propertyName.isNullOrEmpty()) {
            return
        }

        try {
            view.visibility = View.VISIBLE

            // With show = true the animation runs from shownValue to hiddenValue, and with show =
            // false the reverse. Through slideY, showing with fromY = 400 moves translationY from
            // 400 to 0, and hiding moves it from 0 to 400.
            val start = if (show) shownValue else hiddenValue
            val end = if (show) hiddenValue else shownValue
            val animator = ObjectAnimator.ofFloat(view, propertyName, start, end)
            animator.duration = durationMs
            createInterpolator()?.let { animator.interpolator = it }

            animator.addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: android.animation.Animator?) {
                    super.onAnimationStart(animation)
                    callback?.onAnimationStart()
                }

                override fun onAnimationEnd(animation: android.animation.Animator?) {
                    super.onAnimationEnd(animation)
                    // A hidden view becomes GONE only after the animation finishes, so the exit
                    // stays visible; the callback fires after that change.
                    if (!show) {
                        view.visibility = View.GONE
                    }
                    callback?.onAnimationEnd()
                }
            })

            animator.start()
        } catch (_: Exception) {
            // ignore
        }
    }

    /**
     * Fades between the transparent and the dim color over the default 300 ms with no callback:
     * show fades in, false fades out.
     */
    @JvmStatic
    fun dimBackground(target: View?, show: Boolean) {
        fadeBackgroundColor(
            target,
            Color.parseColor(if (show) "#00000000" else "#57000000"),
            Color.parseColor(if (show) "#57000000" else "#00000000")
        )
    }

    /**
     * Slides over 300 ms: showing moves from the fromY offset to 0, and hiding moves from 0 back
     * to fromY and then hides the view.
     */
    @JvmStatic
    fun slideY(target: View?, show: Boolean, fromY: Int, callback: AnimationCallback?) {
        animateFloatProperty(
            target,
            "translationY",
            show,
            fromY.toFloat(),
            0f,
            callback,
            300L
        )
    }

    @JvmStatic
    fun setWindowAnimation(window: Window?, @StyleRes styleRes: Int) {
        window?.setWindowAnimations(styleRes)
    }

    /**
     * Centers the window when there is no live Activity or the height is unusable. Otherwise it
     * pins the window with TOP gravity at an offset that centers the content below the status bar.
     */
    @JvmStatic
    fun positionWindow(window: Window?, context: Context?, preMeasuredHeight: Int = 0) {
        if (window == null) {
            return
        }

        val activity = context as? Activity
        val alive = if (activity != null && ActivityUtils.isActivityAlive(activity)) activity else null
        if (alive == null) {
            window.setGravity(Gravity.CENTER)
            return
        }

        // An UNSPECIFIED measure gives the decor view's natural height before layout; it is used
        // only when preMeasuredHeight is not positive.
        window.decorView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val measuredHeight = if (preMeasuredHeight > 0) preMeasuredHeight else window.decorView.measuredHeight
        // Example: screen 2000, content 600 and status bar 60 give (2000 - 600) / 2 - 60 = 640.
        // Content taller than the screen makes topY negative, which falls back to center.
        val topY = (DisplayUtils.getScreenHeight(alive) - measuredHeight) / 2 - DisplayUtils.getStatusBarHeight(alive)

        if (measuredHeight <= 0 || topY <= 0) {
            window.setGravity(Gravity.CENTER)
            return
        }

        // With TOP gravity, attributes.y is the offset from the top edge, so both are set
        // together.
        window.attributes.y = topY
        window.setGravity(Gravity.TOP)
    }

    /**
     * Returns 8 dp x and y radii for the top-left and top-right corners and square bottom corners;
     * null only when no context is given.
     */
    @JvmStatic
    private fun getCornerRadii(context: Context?): FloatArray? {
        if (context == null) {
            return null
        }
        return floatArrayOf(
            SizeUtils.dpToPxFloat(8f, context),
            SizeUtils.dpToPxFloat(8f, context),
            SizeUtils.dpToPxFloat(8f, context),
            SizeUtils.dpToPxFloat(8f, context),
            0f, 0f, 0f, 0f
        )
    }

    /** Opens the view to the height: over 300 ms when animated, at once otherwise. */
    @JvmStatic
    fun animateHeight(targetView: View?, animate: Boolean, endHeight: Int, callback: AnimationCallback?) {
        if (targetView == null) {
            return
        }
        if (animate) {
            // The animated path always grows from height 0, whatever the current height.
            animateHeight(targetView, 0, endHeight, 300L, callback)
        } else {
            // Without animation only the height is written: visibility is not changed and no
            // callback fires.
            targetView.layoutParams?.let {
                it.height = endHeight
                targetView.layoutParams = it
            }
        }
    }

    @JvmStatic
    fun animateHeight(targetView: View?, startHeight: Int, endHeight: Int, duration: Long, callback: AnimationCallback?) {
        if (targetView == null) {
            return
        }

        try {
            targetView.visibility = View.VISIBLE

            val heightAnimator = ValueAnimator.ofInt(startHeight, endHeight)
            heightAnimator.duration = duration
            createInterpolator()?.let { heightAnimator.interpolator = it }

            // 统一处理高度变化的实现逻辑
            heightAnimator.addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator?.animatedValue as Int
                // Each frame writes into the existing layout params, and requestLayout applies the
                // change; changing the params alone does not lay the view out again.
                val params = targetView.layoutParams
                params.height = animatedValue
                targetView.requestLayout()
            }

            // 动画回调和生命周期管理
            heightAnimator.addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: android.animation.Animator?) {
                    super.onAnimationStart(animation)
                    callback?.onAnimationStart()
                }

                override fun onAnimationEnd(animation: android.animation.Animator?) {
                    super.onAnimationEnd(animation)
                    callback?.onAnimationEnd()
                }
            })
            heightAnimator.start()
        } catch (_: Exception) {
            // 捕获并忽略动画过程中的异常，防止影响主流程
        }
    }

    /**
     * 背景变暗的动画
     * @param targetView 目标视图
     * @param show true为显示变暗，false为取消变暗
     * @param backgroundRes 背景drawable资源，用于获取圆角配置
     * @param callback 动画回调
     */
    @JvmStatic
    fun dimBackgroundWithCorners(
        targetView: View?,
        show: Boolean,
        @DrawableRes backgroundRes: Int,
        callback: AnimationCallback?
    ) {
        // Same dim as dimBackground, but through animateBackgroundColor, so the layer keeps the
        // rounded top corners of backgroundRes and reports to the callback; the duration stays at
        // the 300 ms default.
        animateBackgroundColor(
            targetView,
            Color.parseColor(if (show) "#00000000" else "#57000000"),
            Color.parseColor(if (show) "#57000000" else "#00000000"),
            backgroundRes,
            callback = callback
        )
    }

    /**
     * Called from each animator's listener; onAnimationEnd also arrives when an animator is
     * canceled, since a cancel is followed by an end event.
     */
    interface AnimationCallback {
        fun onAnimationStart()
        fun onAnimationEnd()
    }
}
