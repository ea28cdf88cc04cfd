package app.util;

import android.util.Log;

/**
 * Debug log with a level: lines below the level set are dropped.
 */
public class Logger {
    private static int level = Log.DEBUG;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void debug(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
