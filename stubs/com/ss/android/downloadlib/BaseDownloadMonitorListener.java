// Stand-in for the downloader library's default download monitor (com.ss.android.downloadlib, not served): reports failed downloads to the error monitor.
package com.ss.android.downloadlib;

import com.ss.android.downloadlib.exception.TTDownloaderMonitor;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class BaseDownloadMonitorListener implements IAppDownloadMonitorListener {
    @Override
    public void onAppDownloadMonitorSend(DownloadInfo downloadInfo, BaseException baseException, int scene) {
        if (baseException != null) {
            TTDownloaderMonitor.inst().monitorException(baseException,
                    "download failed: " + (downloadInfo == null ? "" : downloadInfo.getUrl()));
        }
    }
}
