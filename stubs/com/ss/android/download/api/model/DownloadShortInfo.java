// Stand-in for the downloader library's download progress snapshot (com.ss.android.download.api, not served).
package com.ss.android.download.api.model;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class DownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
    public int failStatus;
    public boolean onlyWifi;

    public void updateFromNewDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        id = info.getId();
        status = info.getStatus();
        totalBytes = info.getTotalBytes();
        currentBytes = info.getCurBytes();
        fileName = info.getTargetFilePath();
        failStatus = info.getFailedException() == null ? 0 : info.getFailedException().getErrorCode();
        onlyWifi = info.isOnlyWifi();
    }
}
