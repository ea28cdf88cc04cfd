/*
 * Logs home tab clicks, page shows and how long each page stayed visible, keyed by page name.
 * trackPageShow records a start time that trackPageHide consumes, so a hide only reports after a
 * matching show.
 */
package home.tracking

import android.os.SystemClock
import app.common.EventLogger
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracking for home tab clicks, page shows and page durations.
 */
object HomeTracker {

    private val pageStartTimes = ConcurrentHashMap<String, Long>()

    fun trackTabClick(tabName: String?) {
        val params = JSONObject().apply {
            putOpt("tab_name", tabName)
        }
        EventLogger.logEvent("home_tab_click", params)
    }

    fun trackPageShow(pageName: String?) {
        if (pageName == null) return
        pageStartTimes[pageName] = SystemClock.elapsedRealtime()
        val params = JSONObject().apply {
            putOpt("page_name", pageName)
        }
        EventLogger.logEvent("home_page_show", params)
    }

    fun trackPageHide(pageName: String?) {
        if (pageName == null) return
        val start = pageStartTimes[pageName] ?: return
        // A zero marks an already reported hide, so a second hide without a new show logs nothing.
        // For example, a show at 10000 and a hide at 13500 log a duration of 3500 ms.
        if (start == 0L) return
        pageStartTimes[pageName] = 0L
        val duration = SystemClock.elapsedRealtime() - start
        val params = JSONObject().apply {
            putOpt("page_name", pageName)
            putOpt("duration", duration)
        }
        EventLogger.logEvent("home_page_duration", params)
    }
}
