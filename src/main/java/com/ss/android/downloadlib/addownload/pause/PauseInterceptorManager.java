/*
 * Decides whether pausing a download goes straight to the pause callback or is first offered to a
 * fixed chain of interceptors. handlePause looks up the DownloadInfo for the model and pauses
 * directly unless the download is an APK. Otherwise it asks each enabled interceptor in list
 * order, and the first one that returns true takes over and stops the chain. If none does,
 * callback.pause runs at the end, so every path needs a non-null callback.
 */
package com.ss.android.downloadlib.addownload.pause;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.util.ArrayList;
import java.util.List;

public class PauseInterceptorManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static PauseInterceptorManager sInstance;
    /**
     * Interceptors in the order they are tried; the order decides which one gets the first chance
     * to claim a pause.
     */
    private List<IPauseInterceptor> mPauseInterceptorList = new ArrayList<>();

    private PauseInterceptorManager() {
        // The order of adding is the order of running: MistakeClick, ReserveWifi, DownloadPercent,
        // then ApkSize.
        mPauseInterceptorList.add(new MistakeClickInterceptor());
        mPauseInterceptorList.add(new ReserveWifiInterceptor());
        mPauseInterceptorList.add(new DownloadPercentInterceptor());
        mPauseInterceptorList.add(new ApkSizeInterceptor());
    }

    public static PauseInterceptorManager getInstance() {
        if (sInstance == null) {
            synchronized (PauseInterceptorManager.class) {
                // Checked again inside the lock, so two threads that both saw null create only one
                // instance.
                if (sInstance == null) {
                    sInstance = new PauseInterceptorManager();
                }
            }
        }
        return sInstance;
    }

    public void handlePause(NativeDownloadModel downloadModel, int deleteAppData, IPauseCallback callback, boolean paused, Context context) {
        // With no interceptors nothing can claim the pause, so it goes through at once.
        if (mPauseInterceptorList == null || mPauseInterceptorList.size() == 0) {
            callback.pause(downloadModel);
            return;
        }
        if (downloadModel == null) {
            callback.pause(downloadModel);
            return;
        }
        if (downloadModel != null) {
            DownloadInfo info;
            // Looks up by the handler task key only when that feature is on and the key is
            // non-empty; otherwise it looks up by download URL.
            if (downloadModel.isEnableDownloadHandlerTaskKey() && !TextUtils.isEmpty(downloadModel.getDownloadHandlerTaskKey())) {
                info = TTDownloader.inst(GlobalInfo.getContext()).getDownloadInfo(downloadModel.getDownloadHandlerTaskKey(), null, true);
            } else {
                info = TTDownloader.inst(GlobalInfo.getContext()).getDownloadInfo(downloadModel.getDownloadUrl());
            }

            // When the first lookup finds nothing, falls back to the downloader's own record by
            // download id.
            if (info == null) {
                info = Downloader.getInstance(GlobalInfo.getContext()).getDownloadInfo(downloadModel.getDownloadId());
            }

            // Only APK downloads are offered to interceptors; any other MIME type, or no info at
            // all, pauses directly.
            if (info == null || !"application/vnd.android.package-archive".equals(info.getMimeType())) {
                callback.pause(downloadModel);
                return;
            }

            // Per-download setting with a default of 0, so the full chain is off unless
            // pause_optimise_switch is exactly 1.
            boolean hasGrayFlag = DownloadSetting.obtain(downloadModel.getDownloadId())
                    .optInt("pause_optimise_switch", 0) == 1;
            for (IPauseInterceptor interceptor : mPauseInterceptorList) {
                // With the flag off only ReserveWifiInterceptor runs; for example, a setting of 0
                // skips the other three, and if it returns false the loop ends and the pause goes
                // through.
                if (!hasGrayFlag && !(interceptor instanceof ReserveWifiInterceptor)) {
                    //无灰度则不起作用
                    continue;
                }
                //来自下载管理的下载不经过百分比拦截
                if (interceptor instanceof DownloadPercentInterceptor) {
                    if (downloadModel.getModel() instanceof AdDownloadModel) {
                        if (((AdDownloadModel) (downloadModel.getModel())).isFromDownloadManagement()) {
                            continue;
                        }
                    }
                }
                // Each interceptor receives the callback and the looked-up info along with the
                // model.
                boolean result = interceptor.interceptor(downloadModel, deleteAppData, callback, paused, context, info);
                // True means this interceptor handled the pause, so later interceptors and the
                // final callback.pause are skipped.
                if (result) {
                    return;
                }
            }
        }

        // Reached only when no interceptor returned true.
        callback.pause(downloadModel);
    }
}
