package com.ss.android;

import android.util.Log;

/**
 * The login-records log: one debug line with its tag.
 */
public final class LoginRecordsLog {
    private LoginRecordsLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
