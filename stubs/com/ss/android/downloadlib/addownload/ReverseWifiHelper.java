// Stand-in for the downloader library's wait-for-Wi-Fi pause (com.ss.android.downloadlib, not served): off Wi-Fi, with the setting on, a pause is kept as a wait for Wi-Fi.
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.pause.IPauseCallback;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.depend.IReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

public class ReverseWifiHelper {
    public static final int STATUS_WAITING_WIFI = 1;

    /** A click on a running download pauses it. */
    public static boolean willPause(int status) {
        return DownloadStatus.isDownloading(status);
    }

    public static boolean tryReverseWifi(NativeDownloadModel model, DownloadInfo info, int deleteAppData, IPauseCallback callback,
                                         boolean fromDialog, boolean paused, Context context) {
        if (model == null || info == null || paused) {
            return false;
        }
        if (DownloadSetting.obtain(info.getId()).optInt("enable_reserve_wifi", 0) != 1
                || DownloadUtils.isWifi(context) || !DownloadUtils.isNetworkConnected(context)) {
            return false;
        }
        IReserveWifiStatusListener listener = AppDownloader.getInstance().getReserveWifiStatusListener();
        if (listener != null) {
            listener.onStatusChanged(info.getId(), STATUS_WAITING_WIFI);
        }
        if (callback != null) {
            callback.pause(model);
        }
        return true;
    }
}
