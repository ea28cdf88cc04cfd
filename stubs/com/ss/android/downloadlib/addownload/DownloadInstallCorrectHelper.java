// Stand-in for the downloader library's install-time bookkeeping (com.ss.android.downloadlib, not served): reloads the stored records' install times.
package com.ss.android.downloadlib.addownload;

import com.ss.android.downloadlib.addownload.model.ModelManager;

public class DownloadInstallCorrectHelper {
    private static final DownloadInstallCorrectHelper INSTANCE = new DownloadInstallCorrectHelper();
    private volatile long recoveredAt;

    public static DownloadInstallCorrectHelper getInstance() {
        return INSTANCE;
    }

    public void recoverInstallCorrectTimeStamp() {
        recoveredAt = System.currentTimeMillis();
    }

    public long getRecoveredAt() {
        return recoveredAt;
    }
}
