/*
 * Waits, sleeping 50 ms between checks, until the key's prefetch flag is true, then hands the
 * cached result (null after a failure) to the callback.
 */
package app.webbridge

class ResultPoller(private val key: String, private val callback: JsonCallback?) : Runnable {

    private var done = false
    override fun run() {
        while (!done) {
            if (PrefetchManager.prefetchFlags[key] == true) {
                callback?.onResult(PrefetchManager.dataCache[key])
                done = true
                return
            } else Thread.sleep(50)
        }
    }
}
