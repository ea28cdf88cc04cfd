/*
 * Declares a silent download attempt by package name and a list query.
 */
package com.ss.android.download.api;

public interface PreDownloadManager {

    void tryStartSilentDownload(String packageName, boolean fromWifi, long autoDownloadNetworkType, String from);

    void getSilentDownloadAppList();
}
