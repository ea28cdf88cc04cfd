/*
 * Picks the largest whole font size at which a string fits a width, and runs a callback once a
 * view first becomes visible.
 */
package ads.utils

import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

object TextFitter {

    private val paint = Paint()

    /**
     * One shared Paint is reused, with textSize set before each measure. Text measuring 150 px at
     * size 20 and 120 px at size 16 gives 16 for maxWidth 120. If the text is empty or too wide
     * even at minSize, the result is 0.
     */
    fun findFontSize(startSize: Int, text: String, maxWidth: Int, minSize: Int): Int {
        if (text.isEmpty()) return 0
        val fits = { size: Int, width: Int ->
            paint.textSize = size.toFloat()
            paint.measureText(text) <= width
        }
        if (fits(startSize, maxWidth)) return startSize
        for (size in startSize downTo minSize) {
            if (fits(size, maxWidth)) return size
        }
        return 0 // fallback to 0
    }

    /**
     * 当 View 首次显示时触发回调
     */
    fun View.onViewFirstShow(callback: () -> Unit) {
        val listener = ViewFirstShowListener(this, callback)
        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    class ViewFirstShowListener(
            private val view: View,
            private val callback: () -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Called on every layout pass until the view has a visible rectangle and isShown is true;
         * then the callback runs and the listener removes itself.
         */
        override fun onGlobalLayout() {
            // 检查View是否可见
            val rect = Rect()
            val isVisible = view.getGlobalVisibleRect(rect)

            if (isVisible && view.isShown) {
                callback()
                // 移除监听器避免重复调用
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
