/*
 * Pause-chain step that hands the pause to ReverseWifiHelper.tryReverseWifi, passing false as its
 * fifth argument, and returns that helper's result.
 */
package com.ss.android.downloadlib.addownload.pause;

import android.content.Context;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.ReverseWifiHelper;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class ReserveWifiInterceptor implements IPauseInterceptor {

    @Override
    public boolean interceptor(NativeDownloadModel downloadModel, int deleteAppData, IPauseCallback callback, boolean paused, Context context, DownloadInfo info) {
        // A null model yields false, so the manager moves on to the next interceptor.
        if (downloadModel == null) {
            return false;
        }
        return ReverseWifiHelper.tryReverseWifi(downloadModel, info, deleteAppData, callback, false, paused, context);
    }
}
