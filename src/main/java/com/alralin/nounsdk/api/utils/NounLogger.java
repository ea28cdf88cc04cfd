/*
 * Logging facade whose shorter overloads all lead into the three-argument d, e, i, v and w
 * methods, filling in the default tag and a null throwable. Work is gated by the static DEBUG
 * flag, which is false until someone sets it.
 */
package com.alralin.nounsdk.api.utils;

import android.text.TextUtils;

/**
 * Log utils
 */
public final class NounLogger {
    private static final String ROOT = "NounSdk";
    private static final String TAG = "NounSdk";
    /**
     * Checked on every call, so setting it at runtime affects all later calls.
     */
    public static boolean DEBUG;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    private static String tag(String tagName) {
        // Puts ROOT and a dash in front: a null or empty tag gives NounSdk-NounSdk, while "Init"
        // gives NounSdk-Init.
        return ROOT + "-" + (TextUtils.isEmpty(tagName) ? TAG : tagName);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void d(String tagName, String msg) {
        d(tagName, msg, null);
    }

    public static void e(String tagName, String msg) {
        e(tagName, msg, null);
    }

    public static void i(String tagName, String msg) {
        i(tagName, msg, null);
    }

    public static void v(String tagName, String msg) {
        v(tagName, msg, null);
    }

    public static void w(String tagName, String msg) {
        w(tagName, msg, null);
    }


    public static void d(String tagName, String msg, Throwable throwable) {
        // With DEBUG off nothing is computed; with it on, the tag is built through tag().
        if (DEBUG) {
            tag(tagName);
        }
    }

    public static void e(String tagName, String msg, Throwable throwable) {
        if (DEBUG) {
            tag(tagName);
        }
    }

    public static void i(String tagName, String msg, Throwable throwable) {
        if (DEBUG) {
            tag(tagName);
        }
    }

    public static void v(String tagName, String msg, Throwable throwable) {
        if (DEBUG) {
            tag(tagName);
        }
    }

    public static void w(String tagName, String msg, Throwable throwable) {
        if (DEBUG) {
            tag(tagName);
        }
    }
}
