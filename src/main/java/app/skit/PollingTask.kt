/*
 * Runs DramaTracker.pollSkit's blocking loop on whichever thread executes it.
 */
package app.skit

class PollingTask(private val interval: Long) : Runnable {
    override fun run() {
        DramaTracker.pollSkit(interval)
    }
}
