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

    fun markDispatchTime() {
        if (dispatchTime == 0L) {
            dispatchTime = System.currentTimeMillis()
        }
    }

    /** Posts this event on the bus. */
    fun post() {
        postTime = System.currentTimeMillis()
        EventBus.instance.post(this)
    }

    open override fun toString(): String {
        // The time the event waited between post and dispatch.
        return String.format(Locale.getDefault(), "(:IN-QUEUE %d)", dispatchTime - postTime)
    }
}
