// Stand-in for the downloader library's mistaken-pause guard (com.ss.android.downloadlib, not served): a pause right after the start is taken as a slip and ignored.
package com.ss.android.downloadlib.addownload.pause;

import android.content.Context;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class MistakeClickInterceptor implements IPauseInterceptor {
    @Override
    public boolean interceptor(NativeDownloadModel downloadModel, int deleteAppData, IPauseCallback callback, boolean paused, Context context, DownloadInfo info) {
        long window = GlobalInfo.getDownloadSettings().optLong("pause_mistake_click_interval", 1000);
        return !paused && System.currentTimeMillis() - downloadModel.getClickDownloadTime() < window;
    }
}
