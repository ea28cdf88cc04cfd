/*
 * Holds weak references to registered Refreshable objects. A Timer calls refresh on each one still
 * alive, on the UI thread.
 */
package ui.refresh

import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

object RefreshScheduler {
    private val refreshables = ArrayList<WeakReference<Refreshable>>()

    init {
        // Delay 0 and period 30 * 60 = 1800 milliseconds, so the first run comes at once.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                ThreadPlus.runInUIThread {
                    refreshables.mapNotNull { it.get() }.forEach { it.refresh() }
                }
            }

        }, 0, 30 * 60)
    }


    fun register(shinable: Refreshable) {
        refreshables.add(WeakReference(shinable))
    }

}
