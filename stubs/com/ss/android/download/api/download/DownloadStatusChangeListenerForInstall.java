// Stand-in for the downloader library's install-stage callbacks (com.ss.android.download.api, not served).
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DownloadShortInfo;

public interface DownloadStatusChangeListenerForInstall extends DownloadStatusChangeListener {
    void onInstallFailed(DownloadShortInfo shortInfo, int failStatus);

    void onJumpInstall(DownloadShortInfo shortInfo, int autoInstall);
}
