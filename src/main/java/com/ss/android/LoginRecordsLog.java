package com.ss.android;

import android.util.Log;

/**
 * The login-records log: one debug line with its tag.
 */
public final class b_2 {
    private b_2() {
    }

    public static void b(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
