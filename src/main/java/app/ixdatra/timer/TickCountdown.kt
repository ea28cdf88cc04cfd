/*
 * Wraps the platform CountDownTimer so a countdown can be paused and resumed: each tick records
 * the time left in remainingMillis before passing it to the tick callback, and start rebuilds the
 * timer from that value after a pause.
 */
package app.ixdatra.timer

import android.os.CountDownTimer

class TickCountdown(
    private val totalTimeInMillis: Long,
    private val intervalInMillis: Long,
    private val onTickCallback: (Long) -> Unit,
    private val onFinishCallback: () -> Unit
) {
    private var timer: CountDownTimer? = null
    private var remainingMillis = totalTimeInMillis
    private var paused = false

    private fun startTimer(millis: Long) {
        timer = object : CountDownTimer(millis, intervalInMillis) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                this@TickCountdown.onTickCallback(this@TickCountdown.remainingMillis)
            }

            override fun onFinish() {
                this@TickCountdown.onFinishCallback()
            }
        }
    }

    /**
     * The first call builds the timer for the full duration, and a paused one is rebuilt from
     * remainingMillis. For example, 30000 total paused at 12000 left continues from 12000.
     * Otherwise the existing timer restarts with the length it was built with.
     */
    fun start() {
        if (timer == null) {
            startTimer(totalTimeInMillis)
        }
        // After a pause the timer is rebuilt to continue from the remaining time
        if (paused) {
            startTimer(remainingMillis)
            paused = false
        }
        timer?.start()
    }

    fun pause() {
        paused = true
        timer?.cancel()
    }

    fun resume() {
        if (paused) start()
    }

    fun cancel() {
        timer?.cancel()
    }
}
