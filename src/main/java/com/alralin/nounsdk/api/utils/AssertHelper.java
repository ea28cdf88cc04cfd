/*
 * Argument guards that throw IllegalArgumentException with the given message when a condition
 * fails and return quietly otherwise.
 */
package com.alralin.nounsdk.api.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class AssertHelper {
    public static void throwEmpty(String str, String message) {
        // Null and the empty string both fail; a single space passes.
        if (TextUtils.isEmpty(str)) {
            throwInternal(message);
        }
    }

    public static void throwFalse(boolean sth, String message) {
        if (!sth) {
            throwInternal(message);
        }
    }

    private static void throwInternal(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwNotActivity(Context activity, String message) {
        // A null context also fails, because it is not an instance of Activity.
        if (!(activity instanceof Activity)) {
            throwInternal(message);
        }
    }

    public static void throwNow(String message) {
        throwInternal(message);
    }

    public static void throwNull(Object object, String message) {
        if (object == null) {
            throwInternal(message);
        }
    }
}
