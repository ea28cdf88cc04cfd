// Stand-in for the downloader library's dialog view ids (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib.addownload.dialog;

public interface IReserveWifiView {
    int getConfirmViewId();

    int getCancelViewId();

    int getLayoutId();
}
