// Stand-in for the downloader library's error monitor entry (com.ss.android.downloadlib, not served): logs and forwards to the host's monitor.
package com.ss.android.downloadlib.exception;

import android.util.Log;

import com.ss.android.downloadlib.addownload.GlobalInfo;

public class TTDownloaderMonitor {
    private static final String TAG = "TTDownloaderMonitor";
    private static final TTDownloaderMonitor INSTANCE = new TTDownloaderMonitor();

    public static TTDownloaderMonitor inst() {
        return INSTANCE;
    }

    public void monitorException(Throwable throwable, String message) {
        Log.w(TAG, message, throwable);
        GlobalInfo.getTTMonitor().monitorException(throwable, message);
    }

    public void monitorDataError(String message) {
        Log.w(TAG, "data error: " + message);
        GlobalInfo.getTTMonitor().monitorDataError(message);
    }

    public void monitorPathError(String message) {
        Log.w(TAG, "path error: " + message);
        GlobalInfo.getTTMonitor().monitorPathError(message);
    }
}
