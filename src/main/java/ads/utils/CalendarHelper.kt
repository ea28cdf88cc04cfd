package ads.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * The reward page's reminder events, kept in a local calendar of the app's own (created on first
 * use). Every call needs the calendar permissions; failures answer false.
 */
object CalendarHelper {
    private const val ACCOUNT_NAME = "alvenix_reward"
    private const val CALENDAR_NAME = "alvenix_reward_calendar"

    private fun asSyncAdapter(uri: Uri): Uri = uri.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        .build()

    /** The id of the app's calendar, or -1 when there is none. */
    private fun findCalendar(context: Context): Long {
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            CalendarContract.Calendars.ACCOUNT_NAME + " = ?", arrayOf(ACCOUNT_NAME), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        }
        return -1
    }

    private fun ensureCalendar(context: Context): Long {
        val found = findCalendar(context)
        if (found >= 0) {
            return found
        }
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        }
        val uri = context.contentResolver.insert(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI), values)
        return uri?.lastPathSegment?.toLongOrNull() ?: -1
    }

    /**
     * Makes sure the app's calendar holds an event of this title: an existing one is kept, else one
     * is added from [start] to [end] (milliseconds) repeating by [rrule]. True when the event stands.
     */
    @JvmStatic
    fun ensureEvent(context: Context, title: String, description: String?, start: Long, end: Long, rrule: String): Boolean {
        return try {
            val calendarId = ensureCalendar(context)
            if (calendarId < 0) {
                return false
            }
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID),
                CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " = ?",
                arrayOf(calendarId.toString(), title), null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return true
                }
            }
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DESCRIPTION, description)
                put(CalendarContract.Events.DTSTART, start)
                // A repeating event carries its length as a duration instead of an end time.
                put(CalendarContract.Events.DURATION, "P" + maxOf(0L, (end - start) / 1000) + "S")
                put(CalendarContract.Events.RRULE, rrule)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                put(CalendarContract.Events.HAS_ALARM, 1)
            }
            val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return false
            val eventId = eventUri.lastPathSegment?.toLongOrNull() ?: return false
            val reminder = ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                put(CalendarContract.Reminders.MINUTES, 0)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Removes the app's calendar with all its events; true also when there was none. */
    @JvmStatic
    fun deleteCalendar(context: Context): Boolean {
        return try {
            val calendarId = findCalendar(context)
            if (calendarId < 0) {
                return true
            }
            val uri = asSyncAdapter(Uri.withAppendedPath(CalendarContract.Calendars.CONTENT_URI, calendarId.toString()))
            context.contentResolver.delete(uri, null, null) > 0
        } catch (e: Exception) {
            false
        }
    }
}
