/*
 * Routes BusEvent objects to listeners keyed by the event's exact class name, so a subclass event
 * does not reach listeners of its parent type. post queues one main-thread task per listener,
 * while send calls the listeners at once on the caller's thread. The sticky variants deliver only
 * to the listener registered last for that class.
 */
package event.bus

import android.os.Handler
import android.os.Looper
import java.util.HashMap
import java.util.LinkedList

/**
 * 简化的事件总线，提供事件的注册、分发与粘性事件处理能力。
 */
object EventBus {

    /** The bus itself, for Java callers that name it `EventBus.instance`. */
    @JvmField
    val instance: EventBus = this

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Each list keeps registration order, and register skips duplicates, so a listener appears at
     * most once per event name.
     */
    private val listenersMap = HashMap<String, LinkedList<EventListener>>()

    @Synchronized
    fun post(event: BusEvent) {
        val eventName = event.javaClass.name
        // Tasks already queued still run even if their listener unregisters before they execute.
        listenersMap[eventName]?.forEach { listener ->
            mainHandler.post(EventTask(listener, event))
        }
    }

    @Synchronized
    fun register(listener: EventListener?) {
        listener?.listEvents()?.forEach { eventClass ->
            val registered = listenersMap.getOrPut(eventClass.name) { LinkedList() }
            if (!registered.contains(listener)) {
                registered.add(listener)
            }
        }
    }

    @Synchronized
    fun send(event: BusEvent) {
        val eventName = event.javaClass.name
        listenersMap[eventName]?.forEach { listener ->
            listener.onEvent(event)
        }
    }

    @Synchronized
    fun unregister(listener: EventListener?) {
        // Keys whose lists become empty stay in the map.
        listener?.listEvents()?.forEach { eventClass ->
            listenersMap[eventClass.name]?.removeLastOccurrence(listener)
        }
    }

    @Synchronized
    fun postSticky(event: BusEvent) {
        // The target listener is looked up when the task runs, not when postSticky is called.
        mainHandler.post(StickyTask(event))
    }

    @Synchronized
    fun sendSticky(event: BusEvent) {
        listenersMap[event.javaClass.name]?.let { registered ->
            if (registered.isNotEmpty()) {
                registered.last?.onEvent(event)
            }
        }
    }

    private class EventTask(
        private val listener: EventListener,
        private val event: BusEvent
    ) : Runnable {
        override fun run() {
            listener.onEvent(event)
        }
    }

    private class StickyTask(private val event: BusEvent) : Runnable {
        override fun run() {
            listenersMap[event.javaClass.name]?.let { registered ->
                if (registered.isNotEmpty()) {
                    registered.last?.onEvent(event)
                }
            }
        }
    }
}
