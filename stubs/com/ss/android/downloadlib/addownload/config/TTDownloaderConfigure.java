// Stand-in for the downloader library's builder-style configuration (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib.addownload.config;

import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TTDownloaderConfigure {
    public DownloadEventLogger eventLogger;
    public DownloadNetworkFactory networkFactory;
    public DownloadSettings settings;
    public DownloadUIFactory uiFactory;

    public static TTDownloaderConfigure build(Function1<Builder, Unit> block) {
        Builder builder = new Builder();
        block.invoke(builder);
        return builder.configure;
    }

    public static class Builder {
        final TTDownloaderConfigure configure = new TTDownloaderConfigure();

        public Builder eventLogger(DownloadEventLogger logger) {
            configure.eventLogger = logger;
            return this;
        }

        public Builder networkFactory(DownloadNetworkFactory factory) {
            configure.networkFactory = factory;
            return this;
        }

        public Builder settings(DownloadSettings settings) {
            configure.settings = settings;
            return this;
        }

        public Builder uiFactory(DownloadUIFactory factory) {
            configure.uiFactory = factory;
            return this;
        }
    }
}
