// Stand-in for the downloader library's trace log (com.ss.android.downloadlib, not served): the host's DownloadTLogger, else android.util.Log.
package com.ss.android.downloadlib.utils;

import android.util.Log;

import com.ss.android.download.api.config.DownloadTLogger;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import org.json.JSONObject;

public class TLogger {
    public static void v(String tag, JSONObject report) {
        v(tag, "", report);
    }

    public static void v(String tag, String message, JSONObject report) {
        String text = report == null ? message : message + " " + report;
        DownloadTLogger logger = GlobalInfo.getDownloadTLogger();
        if (logger != null) {
            logger.log(tag, text);
        } else {
            Log.v("TTDownloader-" + tag, text);
        }
    }
}
