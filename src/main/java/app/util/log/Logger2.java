package app.util.log;

import android.util.Log;

/**
 * The game SDK's log: lines go to logcat under the given tag, after the prefix. Debug and info lines
 * only while debug is on (the app's lg_debug_switch, set at core init); errors always.
 */
public class Logger2 {
    private static final String PREFIX = "LG_LOGGER";
    public static volatile boolean debug = true;
    public static volatile String prefix = PREFIX;

    public static void d(String msg) {
        log(Log.DEBUG, PREFIX, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void e(String msg) {
        log(Log.ERROR, PREFIX, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void log(int priority, String tag, String msg, Throwable t) {
        if (priority < Log.WARN && !debug) {
            return;
        }
        String line = String.valueOf(msg);
        if (t != null) {
            line = line + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag == null || tag.startsWith(PREFIX) ? String.valueOf(tag) : prefix + " " + tag, line);
    }
}
