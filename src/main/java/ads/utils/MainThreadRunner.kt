/*
 * Posts a closure to the main looper, so it runs later even when called there.
 */
package ads.utils

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

object MainThreadRunner {
fun runOnMain(closure: () -> Unit) {
    mainHandler.post {
        closure.invoke()
    }
}
}
