package ads.utils

import java.util.Calendar

/**
 * Timing of the reward SDK's daily jobs.
 */
object AlarmUtils {

    /**
     * How long from now until the next day starts plus [hourOfDay] hours (local time), in
     * milliseconds as a Timer's delay takes it: at 22:00 with hour 0 that is two hours.
     */
    @JvmStatic
    fun getSecondsNextEarlyMorning(hourOfDay: Int): Long {
        val now = Calendar.getInstance()
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_MONTH, 1)
            add(Calendar.HOUR_OF_DAY, hourOfDay)
        }
        return next.timeInMillis - now.timeInMillis
    }
}
