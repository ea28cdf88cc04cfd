// Stand-in for the downloader core's log (com.ss.android.socialbase.downloader, not served): android.util.Log at a chosen level.
package com.ss.android.socialbase.downloader.logger;

import android.util.Log;

public class Logger {
    private static int sLogLevel = Log.INFO;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void d(String tag, String message) {
        if (sLogLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }
}
