// Stand-in for the downloader library's small-package guard (com.ss.android.downloadlib, not served): an APK below the set size in MB is not paused.
package com.ss.android.downloadlib.addownload.pause;

import android.content.Context;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class ApkSizeInterceptor implements IPauseInterceptor {
    @Override
    public boolean interceptor(NativeDownloadModel downloadModel, int deleteAppData, IPauseCallback callback, boolean paused, Context context, DownloadInfo info) {
        long limitMb = GlobalInfo.getDownloadSettings().optLong("pause_optimise_apk_size", 0);
        return !paused && info.getTotalBytes() > 0 && info.getTotalBytes() < limitMb * 1024 * 1024;
    }
}
