// Stand-in for the downloader library's low-storage hook (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

public interface DownloadClearSpaceListener {
    void clearStorageSpace();
}
