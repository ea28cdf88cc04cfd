/*
 * Holds millisecond timestamps for H5 page-load stages, written directly to the public fields, and
 * reports each stage as an offset from startTime; only getInitTime validates, logging an error and
 * returning 0 when startTime is unset or the span exceeds 30 seconds.
 */
package app.h5.timing

import app.monitor.EventTracker
import kotlin.jvm.JvmField

/**
 * H5 初始化耗时统计。记录各阶段时间戳并计算耗时。
 */
class H5InitTimeStatistics {
    @JvmField
    var startTime: Long = 0L
    @JvmField
    var readyTime: Long = 0L
    @JvmField
    var firstPaintTime: Long = 0L
    @JvmField
    var domReadyTime: Long = 0L
    @JvmField
    var endTime: Long = 0L
    @JvmField
    var loadEndTime: Long = 0L

    fun getInitTime(): Long {
        return if (startTime == 0L || endTime - startTime > 30000L) {
            EventTracker.logger().error("H5InitTimeStatistics", "getInitTime", "H5初始化时间统计异常")
            0L
        } else {
            endTime - startTime
        }
    }

    fun markReadyTime(time: Long) {
        // The first nonzero mark wins and later calls are ignored.
        if (readyTime == 0L) {
            readyTime = time
        }
    }

    fun getDomReadyDuration(): Long = domReadyTime - startTime

    fun getEndDuration(): Long = endTime - startTime

    fun getReadyDuration(): Long = readyTime - startTime

    fun getFirstPaintDuration(): Long = firstPaintTime - startTime
}
