// Stand-in for the downloader library's host configuration (com.ss.android.download.api, not served): the hooks a host installs, each setter returning the configuration.
package com.ss.android.download.api;

import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

public interface DownloadConfigure {
    DownloadConfigure setEventLogger(DownloadEventLogger eventLogger);

    DownloadConfigure setDownloadUIFactory(DownloadUIFactory uiFactory);

    DownloadConfigure setDownloadNetworkFactory(DownloadNetworkFactory networkFactory);

    DownloadConfigure setActionListener(DownloadActionListener actionListener);

    DownloadConfigure setDownloadMonitorListener(IAppDownloadMonitorListener monitorListener);

    DownloadConfigure setAppStatusChangeListener(AppStatusChangeListener listener);

    DownloadConfigure setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener listener);

    DownloadConfigure setFileProviderAuthority(String authority);

    DownloadConfigure setDownloadClearSpaceListener(DownloadClearSpaceListener listener);

    DownloadConfigure setDownloadSettings(DownloadSettings settings);

    DownloadConfigure setDownloadCustomChecker(IDownloadCustomChecker checker);

    void initDownloader(DownloaderBuilder builder);
}
