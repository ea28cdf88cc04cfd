/*
 * Works as a process-wide publish/subscribe bus. post wraps an event in a Message for a dedicated
 * worker HandlerThread. The worker hands it to deliver, which either runs dispatch there or
 * reposts it to the main looper, and dispatch calls each registered listener in turn. The single
 * instance is created lazily and thread-safely, and its constructor starts the worker, so post can
 * rely on workerHandler being set.
 */
package i.g.a.c.bus

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import java.util.Collections
import java.util.concurrent.LinkedBlockingDeque

class EventBus private constructor() {
    private var handlerThread: HandlerThread? = null
    private var workerHandler: Handler? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    // LIFO: the listener registered last is notified first
    private val listeners: MutableCollection<BusListener> = Collections.asLifoQueue(LinkedBlockingDeque<BusListener>())

    init {
        ensureWorker()
    }

    @Synchronized
    fun ensureWorker() {
        // The thread and handler are created only when either one is missing, so repeated calls
        // reuse the running worker.
        if (this.workerHandler == null || this.handlerThread == null) {
            val handlerThread = HandlerThread("DPBus", 5)
            this.handlerThread = handlerThread
            handlerThread.start()
            workerHandler = object : Handler(handlerThread.getLooper()) {
                override fun handleMessage(message: Message) {
                    if (isBusEvent(message)) {
                        deliver(message.obj as BusEvent)
                    }
                }
            }
        }
    }

    /**
     * A null event is still queued, but it fails isBusEvent on the worker and is dropped.
     */
    fun post(event: BusEvent?) {
        val obtain = Message.obtain()
        obtain.what = 13145200
        obtain.obj = event
        workerHandler!!.sendMessage(obtain)
    }

    fun register(listener: BusListener) {
        // Duplicate registrations are ignored, so a listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: BusListener?) {
        try {
            listeners.remove(listener)
        } catch (th: Throwable) {
        }
    }

    private fun isBusEvent(message: Message): kotlin.Boolean {
        return message.what == 13145200 && message.obj is BusEvent
    }

    // Async events are dispatched on the main thread, others on the worker thread
    private fun deliver(event: BusEvent) {
        val busEventTask = Runnable { dispatch(event) }
        if (event.isAsync) {
            mainHandler.post(busEventTask)
        } else {
            busEventTask.run()
        }
    }

    private fun dispatch(event: BusEvent) {
        val iterator: Iterator<BusListener> = listeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            try {
                // Only the first call sets the dispatch time, so the wait shown by toString ends
                // when the first listener is reached.
                event.markDispatchTime()
                // Each listener's Throwable is swallowed, so one failing listener does not stop
                // the later ones.
                listener.onEvent(event)
            } catch (th: Throwable) {
            }
        }
    }

    companion object {
        private val instanceLazy: Lazy<EventBus> =
            kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EventBus() }

        @JvmStatic
        val instance: EventBus by instanceLazy
    }
}
