/*
 * Holds process-wide state for the skit boot attempt and starts the work: requestSkit runs one
 * BootSkitTask with a callback, while pollSkit keeps submitting callback-less tasks until polling
 * is cleared or the configured total timeout passes. BootSkitTask writes the outcome fields from
 * background threads, and logJumpResult reports them once.
 */
package app.skit

import android.os.SystemClock
import app.boot.BootSettingsManager
import app.common.EventLogger
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object DramaTracker {
    var loadSuccess = false
    var skitId: Long = 0
    var loadTime: Long = 0
    var startTime: Long = 0
    var polling = false
    var finished = false
    var reason = "not_request"
    /**
     * Lets logJumpResult send its event at most once per process.
     */
    private var pendingLog = true

    fun requestSkit(callback: Callback) {
        // Keeps an earlier start time, so loadTime counts from the first request.
        if (startTime == 0L) {
            startTime = SystemClock.elapsedRealtime()
        }
        polling = false
        ThreadPlus.submitRunnable(BootSkitTask(callback))
    }

    fun pollSkit(interval: Long) {
        startTime = SystemClock.elapsedRealtime()
        polling = true
        while (polling) {
            ThreadPlus.submitRunnable(BootSkitTask())
            // Blocks the calling thread; with timeoutTotal 3000 ms and interval 500 ms, tasks go
            // out at about 0, 500, …, 3500 ms, eight in all, before the elapsed check fails.
            if (SystemClock.elapsedRealtime() - startTime <= BootSettingsManager.settings.appConfig.adConfigList.splashAdConfig.timeoutTotal) {
                try {
                    TimeUnit.MILLISECONDS.sleep(interval)
                } catch (e: InterruptedException) {
                    // Keep polling.
                }
            } else {
                polling = false
                break
            }
        }
    }

    fun logJumpResult() {
        if (!pendingLog) {
            return
        }
        pendingLog = false
        // Both branches log the same event name and fields; only the failure event adds reason.
        if (loadSuccess) {
            val params = JSONObject()
            params.put("state", "success")
            params.put("time", loadTime)
            params.put("skit_id", skitId)
            EventLogger.logEvent("jump_to_drama_detail", params)
            return
        }
        val params = JSONObject()
        params.put("state", "failed")
        params.put("time", loadTime)
        params.put("skit_id", skitId)
        params.put("reason", reason)
        EventLogger.logEvent("jump_to_drama_detail", params)
    }
}
