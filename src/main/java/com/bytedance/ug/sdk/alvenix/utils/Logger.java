package com.bytedance.ug.sdk.alvenix.utils;

import android.util.Log;

/**
 * The reward SDK's log: writes to logcat at or above the level set with setLogLevel (INFO until
 * debug mode lowers it).
 */
public class Logger {

    private static final String DEFAULT_TAG = "AlveNix";

    private static volatile int sLevel = Log.INFO;

    /**
     * Receives every line that passes the level, besides logcat (the host's own log).
     */
    public interface LoggerCallback {
        void onLog(int level, String tag, String msg, Throwable tr);
    }

    private static volatile LoggerCallback sCallback;

    public static void setLoggerCallback(LoggerCallback callback) {
        sCallback = callback;
    }

    private static void forward(int level, String tag, String msg, Throwable tr) {
        LoggerCallback callback = sCallback;
        if (callback != null) {
            callback.onLog(level, tag, msg, tr);
        }
    }

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static boolean debug() {
        return sLevel <= Log.DEBUG;
    }

    public static void v(String tag, String msg) {
        if (sLevel <= Log.VERBOSE) {
            Log.v(tag, String.valueOf(msg));
            forward(Log.VERBOSE, tag, msg, null);
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg), tr);
            forward(Log.DEBUG, tag, msg, tr);
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
            forward(Log.INFO, tag, msg, null);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg), tr);
            forward(Log.INFO, tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg), tr);
            forward(Log.WARN, tag, msg, tr);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), tr);
            forward(Log.ERROR, tag, msg, tr);
        }
    }
}
