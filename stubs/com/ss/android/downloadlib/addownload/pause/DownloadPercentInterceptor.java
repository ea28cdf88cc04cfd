// Stand-in for the downloader library's nearly-done guard (com.ss.android.downloadlib, not served): a download past the set percentage is not paused.
package com.ss.android.downloadlib.addownload.pause;

import android.content.Context;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class DownloadPercentInterceptor implements IPauseInterceptor {
    @Override
    public boolean interceptor(NativeDownloadModel downloadModel, int deleteAppData, IPauseCallback callback, boolean paused, Context context, DownloadInfo info) {
        int threshold = GlobalInfo.getDownloadSettings().optInt("pause_optimise_download_percent", 101);
        return !paused && info.getDownloadProcess() >= threshold;
    }
}
