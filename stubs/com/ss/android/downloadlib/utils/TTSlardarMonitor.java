// Stand-in for the downloader library's monitor sink (com.ss.android.downloadlib, not served): hands monitor events to the host's downloader monitor.
package com.ss.android.downloadlib.utils;

import com.ss.android.downloadlib.addownload.GlobalInfo;

import org.json.JSONObject;

public class TTSlardarMonitor {
    private static final TTSlardarMonitor INSTANCE = new TTSlardarMonitor();

    public static TTSlardarMonitor getInstance() {
        return INSTANCE;
    }

    public void ttMonitorEvent(String type, JSONObject category, JSONObject metric, JSONObject extra) {
        GlobalInfo.getDownloaderMonitor().monitorDuration(type, category, metric);
    }
}
