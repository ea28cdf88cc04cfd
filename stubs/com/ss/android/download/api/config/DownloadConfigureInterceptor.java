// Stand-in for the downloader library's per-url configuration hook (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

import com.ss.android.download.api.DownloadConfigure;

public interface DownloadConfigureInterceptor {
    boolean shouldIntercept(String downloadUrl);

    DownloadConfigure getDownloadConfigure(String downloadUrl);
}
