// Stand-in for the app-downloader's wait-for-Wi-Fi state sink (com.ss.android.socialbase.appdownloader, not served).
package com.ss.android.socialbase.appdownloader.depend;

public interface IReserveWifiStatusListener {
    void onStatusChanged(int downloadId, int status);
}
