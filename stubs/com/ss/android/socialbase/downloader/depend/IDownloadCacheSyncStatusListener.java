// Stand-in for the downloader core's cache-loaded callback (com.ss.android.socialbase.downloader, not served).
package com.ss.android.socialbase.downloader.depend;

public interface IDownloadCacheSyncStatusListener {
    void onSuccess();
}
