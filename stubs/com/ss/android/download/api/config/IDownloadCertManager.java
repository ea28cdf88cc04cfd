// Stand-in for the downloader library's task-certification hook (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

import com.ss.android.socialbase.appdownloader.AppTaskBuilder;

public interface IDownloadCertManager {
    boolean intercept(AppTaskBuilder appTaskBuilder);
}
