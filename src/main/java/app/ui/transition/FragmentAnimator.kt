/*
 * Animates a fragment's view between two heights over 300 ms, turning dp values into pixels and
 * reporting prepare, start, end or no change to an optional listener. It returns true only when
 * the animation starts; null inputs, non-positive sizes and equal heights return false.
 */
package app.ui.transition

import android.content.Context
import android.view.View
import com.android.ttcjpaysdk.base.framework.BaseFragment
import app.pay.util.AnimInterpolators
import app.ui.util2.SizeUtils

object FragmentAnimator {

    /**
     * 执行Fragment高度变化动画
     */
    @JvmStatic
    fun animateHeight(
        context: Context?,
        fragment: BaseFragment?,
        targetHeight: Int,
        isFullToHalf: Boolean,
        isGestureSliding: Boolean,
        listener: AnimationListener?
    ): Boolean {
        if (context == null || fragment == null || targetHeight <= 0) {
            return false
        }
        val originHeight = fragment.v()
        val view: View? = fragment.u()
        // The two dp values swap roles with isFullToHalf: with originHeight 400 and targetHeight
        // 200, full-to-half converts 200 for targetHeightPx and 400 for originHeightPx, and
        // otherwise 400 for targetHeightPx and 200 for originHeightPx.
        val targetHeightPx = SizeUtils.dpToPx((if (isFullToHalf) targetHeight else originHeight).toFloat(), context)
        val originHeightPx = SizeUtils.dpToPx((if (isFullToHalf) originHeight else targetHeight).toFloat(), context)
        if (view == null || originHeight <= 0 || targetHeightPx <= 0 || originHeightPx <= 0) {
            return false
        }
        // onPrepare gets originHeight unconverted alongside the two pixel values.
        listener?.onPrepare(originHeight, targetHeightPx, originHeightPx)
        // This runs before the equality check, so it happens even when no animation follows.
        if (isGestureSliding) {
            fragment.p(!isFullToHalf)
        }
        // The comparison uses the unconverted values, and onPrepare has already fired when this
        // returns false.
        if (originHeight == targetHeight) {
            listener?.onUnchanged()
            return false
        }
        AnimInterpolators.animateHeight(view, targetHeightPx, originHeightPx, 300L, object : AnimInterpolators.AnimationCallback {
            override fun onAnimationStart() {
                listener?.onAnimationStart(originHeight, targetHeightPx, originHeightPx)
            }

            override fun onAnimationEnd() {
                listener?.onAnimationEnd(originHeight, targetHeightPx, originHeightPx)
            }
        })
        return true
    }

    /**
     * 相应高度变化动画Listener
     */
    interface AnimationListener {

        /**
         * 动画即将开始
         *
         * @param originHeight  原始值
         * @param targetHeightPx 目标值
         * @param originHeightPx 原始值(px)
         */
        fun onPrepare(originHeight: Int, targetHeightPx: Int, originHeightPx: Int)

        /**
         * 动画开始
         *
         * @param originHeight  原始值
         * @param targetHeightPx 目标值
         * @param originHeightPx 原始值(px)
         */
        fun onAnimationStart(originHeight: Int, targetHeightPx: Int, originHeightPx: Int)

        /**
         * 动画结束
         *
         * @param originHeight  原始值
         * @param targetHeightPx 目标值
         * @param originHeightPx 原始值(px)
         */
        fun onAnimationEnd(originHeight: Int, targetHeightPx: Int, originHeightPx: Int)

        /**
         * 高度没有变化
         */
        fun onUnchanged()
    }

}
