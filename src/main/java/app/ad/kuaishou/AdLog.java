package app.ad.kuaishou;

import android.util.Log;

import app.util.log.Logger2;

/**
 * All output goes under one shared tag and is dropped entirely unless Logger2.debug is set.
 */
public class AdLog {
  public static void log(String tag, String posId, String msg) {
    if (Logger2.debug) {
      Logger2.log("ClientBidingAD_KS", tag + " " + posId + " " + msg);
    }
  }

  public static void logError(String tag, String posId, String msg, Throwable e) {
    if (Logger2.debug) {
      Logger2.log("ClientBidingAD_KS",
          tag + " " + posId + " " + msg + " \n " + Log.getStackTraceString(e));
    }
  }
}
