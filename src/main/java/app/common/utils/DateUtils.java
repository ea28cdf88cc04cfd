package app.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting for the day-keyed task markers ("yyyy-MM-dd"). */
public class DateUtils {

    private DateUtils() {
    }

    /** The time in millis formatted with the pattern in the device's time zone. */
    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }
}
