package com.alralin.adclog;

import android.util.Log;

/**
 * The ad log: each line goes to logcat under the tag "AdCLog-" plus the caller's tag.
 */
public final class AdCLog {
    private static final String PREFIX = "AdCLog-";

    private AdCLog() {
    }

    public static void d(String tag, String message) {
        Log.d(PREFIX + tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(PREFIX + tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }
}
