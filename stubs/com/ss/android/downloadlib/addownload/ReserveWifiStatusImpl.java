// Stand-in for the downloader library's wait-for-Wi-Fi state sink (com.ss.android.downloadlib, not served): keeps the state per download.
package com.ss.android.downloadlib.addownload;

import com.ss.android.socialbase.appdownloader.depend.IReserveWifiStatusListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReserveWifiStatusImpl implements IReserveWifiStatusListener {
    private static final Map<Integer, Integer> STATUS = new ConcurrentHashMap<>();

    @Override
    public void onStatusChanged(int downloadId, int status) {
        STATUS.put(downloadId, status);
    }

    public static int getStatus(int downloadId) {
        Integer status = STATUS.get(downloadId);
        return status == null ? 0 : status;
    }
}
