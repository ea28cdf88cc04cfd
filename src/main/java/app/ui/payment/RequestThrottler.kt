/*
 * Sends callback requests at most maxRequestCount times, or without limit when it is -1. A request
 * runs either on its own thread through start or on a Handler after timeSpan milliseconds through
 * scheduleNext. run fires only while informer is set, the limit is not reached and isFinished is
 * false. Because a successful request sets isFinished, scheduleNext clears it before posting. stop
 * clears informer, so any pending post then does nothing.
 */
package app.ui.payment

import android.annotation.SuppressLint
import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean

class RequestThrottler(private val timeSpan: Int, private var maxRequestCount: Int) : Runnable {

    private var requestCount: Int = 0
    @Volatile
    private var isFinished: Boolean = false
    private val informer: AtomicBoolean = AtomicBoolean(true)
    var callback: RequestCallback? = null
    private var thread: Thread? = null

    init {
        this.informer.set(true)
        this.thread = Thread(this)
    }

    private fun sendRequest() {
        try {
            val params = HashMap<String, String>()
            callback?.onRequest(params)
            // Reached only when onRequest returns normally. If the callback throws, isFinished
            // stays false and the next run tries again.
            isFinished = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setIsFinished(value: Boolean) {
        this.isFinished = value
    }

    fun start() {
        this.informer.set(true)
        // Starting a thread that is already running is skipped. After stop, thread is null and no
        // new thread is started.
        if (thread != null) {
            if (thread!!.isAlive) {
                return
            }
        }
        thread?.start()
    }

    fun stop() {
        this.informer.set(false)
        thread = null
    }

    @SuppressLint("CJPostDelayLeakDetector")
    fun scheduleNext() {
        isFinished = false
        // Handler() binds to the calling thread's Looper, so scheduleNext must be called from a
        // thread that has one.
        Handler().postDelayed(this, timeSpan.toLong())
    }

    fun isLimitReached(): Boolean {
        // maxRequestCount == -1 means no limit
        return this.maxRequestCount != -1 && this.requestCount >= this.maxRequestCount
    }

    fun getRequestCount(): Int = this.requestCount

    override fun run() {
        if (informer.get()) {
            if (!isLimitReached() && !isFinished) {
                // The count rises before the request is sent, so failed attempts also count toward
                // the limit.
                ++requestCount
                sendRequest()
            }
        }
    }

    interface RequestCallback {
        fun onRequest(params: Map<String, String>?)
    }
}
