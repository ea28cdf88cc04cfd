// Stand-in for the downloader library's host configuration (com.ss.android.downloadlib, not served): each setter installs its hook in GlobalInfo.
package com.ss.android.downloadlib;

import com.alralin.nounsdk.api.ServiceManager;
import com.ss.android.download.api.DownloadConfigure;
import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import ad.sdk.api.AdEventReporter;
import ad.sdk.api.NetworkClient;
import ad.sdk.runtime.StandInAdEventReporter;
import ad.sdk.runtime.StandInNetworkClient;

public class DownloadConfigureImpl implements DownloadConfigure {
    /**
     * The library's default transport and event sink (DefaultNetWorkImpl, DefaultDownloadEventImpl)
     * look up the ad runtime's NetworkClient and AdEventReporter; the runtime is not in the tree, so
     * its stand-ins are the defaults a registered service replaces.
     */
    public DownloadConfigureImpl() {
        ServiceManager.Companion.getInstance().registerDefaultService(NetworkClient.class, new StandInNetworkClient());
        ServiceManager.Companion.getInstance().registerDefaultService(AdEventReporter.class, new StandInAdEventReporter());
    }

    @Override
    public DownloadConfigure setEventLogger(DownloadEventLogger eventLogger) {
        GlobalInfo.setDownloadEventLogger(eventLogger);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadUIFactory(DownloadUIFactory uiFactory) {
        GlobalInfo.setDownloadUIFactory(uiFactory);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadNetworkFactory(DownloadNetworkFactory networkFactory) {
        GlobalInfo.setDownloadNetworkFactory(networkFactory);
        return this;
    }

    @Override
    public DownloadConfigure setActionListener(DownloadActionListener actionListener) {
        GlobalInfo.setDownloadActionListener(actionListener);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadMonitorListener(IAppDownloadMonitorListener monitorListener) {
        GlobalInfo.setMonitorListener(monitorListener);
        return this;
    }

    @Override
    public DownloadConfigure setAppStatusChangeListener(AppStatusChangeListener listener) {
        GlobalInfo.setAppStatusChangeListener(listener);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener listener) {
        GlobalInfo.setDownloadAutoInstallInterceptListener(listener);
        return this;
    }

    @Override
    public DownloadConfigure setFileProviderAuthority(String authority) {
        GlobalInfo.setFileProviderAuthority(authority);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadClearSpaceListener(DownloadClearSpaceListener listener) {
        GlobalInfo.setDownloadClearSpaceListener(listener);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadSettings(DownloadSettings settings) {
        GlobalInfo.setDownloadSettings(settings);
        DownloadSetting.updateGlobal(GlobalInfo.getDownloadSettings());
        return this;
    }

    @Override
    public DownloadConfigure setDownloadCustomChecker(IDownloadCustomChecker checker) {
        GlobalInfo.setDownloadCustomChecker(checker);
        return this;
    }

    @Override
    public void initDownloader(DownloaderBuilder builder) {
        Downloader.init(builder);
    }
}
