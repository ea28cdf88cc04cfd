// Stand-in for the downloader library's finished-download callbacks (com.ss.android.download.api, not served).
package com.ss.android.download.api.download.extend;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadCompletedListener {
    void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig downloadEventConfig);

    void onDownloadFinished(DownloadInfo downloadInfo, String packageName);

    void onCanceled(DownloadInfo downloadInfo);

    void onDownloadFailed(DownloadInfo downloadInfo, BaseException exception, String packageName);

    void onInstalled(DownloadInfo downloadInfo, String packageName);
}
