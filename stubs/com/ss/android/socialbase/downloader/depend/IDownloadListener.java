// Stand-in for the downloader core's task listener (com.ss.android.socialbase.downloader, not served).
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadListener {
    void onStart(DownloadInfo info);

    void onProgress(DownloadInfo info);

    void onPause(DownloadInfo info);

    void onFailed(DownloadInfo info, BaseException e);

    void onSuccessed(DownloadInfo info);

    void onCanceled(DownloadInfo info);
}
