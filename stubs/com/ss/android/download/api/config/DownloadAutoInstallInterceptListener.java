// Stand-in for the downloader library's auto-install veto (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

public interface DownloadAutoInstallInterceptListener {
    boolean installIntercept(boolean isNotification);
}
