/*
 * Estimates server time by adding the monotonic time elapsed since the last accepted sync to the
 * server time received then. Before any sync, it falls back to the device clock.
 */
package app.common

import android.os.SystemClock
import com.alralin.nounsdk.api.utils.NounLogger

/**
 * 服务器时间同步管理器。
 */
object ServerTime {

    private var serverTimeMillis: Long? = null
    private var syncElapsedMillis: Long? = null
    private var bestTimestamp: Long = Long.MAX_VALUE

    fun now(): Long {
        val base = serverTimeMillis
        val synced = syncElapsedMillis
        return if (base != null && synced != null) {
            base + (SystemClock.elapsedRealtime() - synced)
        } else {
            System.currentTimeMillis()
        }
    }

    fun updateServerTime(timestamp: Long, serverTime: Long) {
        // Only a timestamp smaller than every one accepted before replaces the base. The first
        // call always does, since bestTimestamp starts at Long.MAX_VALUE.
        if (timestamp < bestTimestamp) {
            serverTimeMillis = serverTime
            syncElapsedMillis = SystemClock.elapsedRealtime()
            bestTimestamp = timestamp
            NounLogger.d("update server time $serverTimeMillis")
        }
    }
}
