// Stand-in for the downloader library's reminder-push hook (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

import com.ss.android.download.api.download.DownloadModel;

public interface DownloadPushFactory {
    boolean pushUnfinishedMessage(DownloadModel downloadModel);

    boolean pushUnInstalledMessage(DownloadModel downloadModel);
}
