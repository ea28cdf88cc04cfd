package ad.ylh;

import android.util.Log;

import app.util.log.Logger2;

/**
 * Both methods write only when Logger2.debug is set, at error level under one fixed tag.
 */
public class AdLogger
{


    public static void log(String tag, String placementId, String message) {
        if (Logger2.debug) {
            Logger2.e("ClientBidingAD_YLH", tag + " " + placementId + " " + message);
        }
    }

    public static void logError(String tag, String placementId, String message, Throwable e) {
        if (Logger2.debug) {
            Logger2.e("ClientBidingAD_YLH", tag + " " + placementId + " " + message + " \n " + Log.getStackTraceString(e));
        }
    }

}
