/*
 * Throttles clicks for all subclasses together. The last accepted click time lives in the
 * companion, so a click on any instance within 900 ms of the last accepted one is dropped.
 */
package ui.click

import android.view.View

/**
 * 带限频功能的点击监听器基类。
 * 继承后只需重写 [onThrottledClick]，即可在内部自动限频。
 */
abstract class ThrottledClickListener() : NoOpClickListener() {

    companion object {
        // 上次点击时间，多 View 共享时需统一以实现全局限频。
        private var lastClickTime = 0L
    }

    // 点击间隔阈值，单位 ms。默认为 900ms。
    private val intervalMillis: Long = 900

    /**
     * 对外提供的点击回调，已内置时间间隔限制。
     */
    abstract fun onThrottledClick(v: View?)

    /**
     * 判断距离上次点击是否小于阈值，若过快返回 true。
     */
    private fun isTooFrequent(): Boolean {
        val now = System.currentTimeMillis()
        // A gap of 0 ms, a negative gap, or one of 900 ms or more is accepted and becomes the new
        // reference time. Dropped clicks do not update it.
        if (now - lastClickTime in 1.rangeUntil(intervalMillis)) {
            return true
        }
        lastClickTime = now
        return false
    }

    /**
     * 重写 click 事件，在调用业务回调前进行限频判断。
     */
    override fun onClick(v: View) {
        if (isTooFrequent()) return
        onThrottledClick(v)
    }
}
