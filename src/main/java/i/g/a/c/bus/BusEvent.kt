package i.g.a.c.bus

import java.util.Locale

open class BusEvent {
    private var async = true
    /**
     * Zero means not yet dispatched; markDispatchTime relies on it.
     */
    private var dispatchTime: Long = 0
    private var postTime: Long = 0

    val isAsync: Boolean
        get() = async

    fun post() {
        EventBus.instance.post(this)
    }

    fun markDispatchTime() {
        if (dispatchTime == 0L) {
            dispatchTime = System.currentTimeMillis()
        }
    }

    open override fun toString(): String {
        // postTime is never set here, so it stays 0 and the figure is dispatchTime itself unless a
        // subclass changes it.
        return String.format(Locale.getDefault(), "(:IN-QUEUE %d)", dispatchTime - postTime)
    }
}
