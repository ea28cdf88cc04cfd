/*
 * Ignores a click that comes within 500 ms of the last accepted one and passes every other click
 * to onDebouncedClick.
 */
package app.pay.util

import android.text.style.ClickableSpan
import android.view.View

/**
 * 支持防抖功能的ClickableSpan抽象类
 * 防抖间隔为500ms
 */
abstract class DebouncedClickSpan : ClickableSpan() {
    private var lastClickTime: Long = 0
    private val intervalMillis: Int = 500  // 固定500ms防抖间隔
    
    override fun onClick(widget: View) {
        val currentTime = System.currentTimeMillis()
        
        // 间隔不足500ms时忽略点击；时间异常（如时间回退）时允许执行
        val timeDiff = currentTime - lastClickTime
        // Example: last 1000, now 1300 gives a gap of 300, so the click is ignored; at 1600 it
        // runs. A negative gap, from the clock going back, is let through.
        val shouldProcess = !(currentTime > 0 && lastClickTime >= 0 && timeDiff >= 0 && timeDiff < intervalMillis)
        
        if (shouldProcess) {
            lastClickTime = currentTime
            onDebouncedClick(widget)
        }
    }
    
    /**
     * 子类需要实现的防抖点击事件
     */
    abstract fun onDebouncedClick(widget: View)
}
