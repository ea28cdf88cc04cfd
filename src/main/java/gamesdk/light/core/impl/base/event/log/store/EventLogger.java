/*
 * Sends SDK event diagnostics to Android Log under one tag, but every method checks the constant
 * DEBUG flag, so while it is false none of them writes anything.
 */
package gamesdk.light.core.impl.base.event.log.store;

import android.util.Log;

public class EventLogger {
    private static final String TAG = "LGEvent";
    private static final boolean DEBUG = false;

    public static void info(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void logError(String msg, Throwable t) {
        if (DEBUG) {
            Log.e(TAG, msg, t);
        }
    }

    public static void logWarning(String msg, Throwable t) {
        if (DEBUG) {
            Log.w(TAG, msg, t);
        }
    }
}
