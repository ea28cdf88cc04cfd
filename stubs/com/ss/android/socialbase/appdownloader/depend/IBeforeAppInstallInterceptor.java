// Stand-in for the app-downloader's install veto (com.ss.android.socialbase.appdownloader, not served).
package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IBeforeAppInstallInterceptor {
    boolean intercept(DownloadInfo downloadInfo);
}
