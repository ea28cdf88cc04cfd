// Stand-in for the downloader library's restore-on-launch hook (com.ss.android.downloadlib, not served): once the downloader's records load, merges them into the stored models.
package com.ss.android.downloadlib.downloader;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadLaunchResumeListener;
import com.ss.android.socialbase.downloader.depend.IDownloadCacheSyncStatusListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class AppDownloadLaunchResumeListener implements IAppDownloadLaunchResumeListener, IDownloadCacheSyncStatusListener {
    @Override
    public void onResume(DownloadInfo downloadInfo) {
        Downloader.getInstance(GlobalInfo.getContext()).resume(downloadInfo.getId());
    }

    @Override
    public void onSuccess() {
        ModelManager.getInstance().mergeDownloadList(Downloader.getInstance(GlobalInfo.getContext()).getAllDownloadInfo());
    }
}
