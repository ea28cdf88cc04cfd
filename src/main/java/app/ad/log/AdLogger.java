package app.ad.log;

import android.util.Log;

import app.util.log.Logger2;

/**
 * Log of the client-bidding layer (config, registry, adapters): one fixed tag, the caller's tag and
 * the placement id in front of each message.
 */
public class AdLogger {
    private static final String TAG = "ClientBidingAD";

    public static void log(String tag, String placementId, String message) {
        Logger2.d(TAG, tag + " " + placementId + " " + message);
    }

    public static void logError(String tag, String placementId, String message, Throwable e) {
        Logger2.e(TAG, tag + " " + placementId + " " + message + " \n " + Log.getStackTraceString(e));
    }
}
