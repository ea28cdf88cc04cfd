// Stand-in for the app-downloader's finished-task callback (com.ss.android.socialbase.appdownloader, not served).
package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IAppDownloadCompletedListener {
    void onDownloadCompleted(DownloadInfo downloadInfo);
}
