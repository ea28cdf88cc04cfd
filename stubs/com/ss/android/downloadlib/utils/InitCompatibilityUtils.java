// Stand-in for the downloader library's configuration merge (com.ss.android.downloadlib, not served): copies what a TTDownloaderConfigure sets into the DownloadConfigure.
package com.ss.android.downloadlib.utils;

import com.ss.android.download.api.DownloadConfigure;
import com.ss.android.downloadlib.addownload.config.TTDownloaderConfigure;

public class InitCompatibilityUtils {
    public static void combine(TTDownloaderConfigure from, DownloadConfigure to) {
        if (from == null || to == null) {
            return;
        }
        if (from.eventLogger != null) {
            to.setEventLogger(from.eventLogger);
        }
        if (from.networkFactory != null) {
            to.setDownloadNetworkFactory(from.networkFactory);
        }
        if (from.settings != null) {
            to.setDownloadSettings(from.settings);
        }
        if (from.uiFactory != null) {
            to.setDownloadUIFactory(from.uiFactory);
        }
    }
}
