// Stand-in for the downloader library's global download events (com.ss.android.downloadlib, not served): finished, failed and canceled downloads go to the dispatcher's completed listeners.
package com.ss.android.downloadlib.downloader;

import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class InnerEventListenerImpl implements IDownloadListener {
    @Override
    public void onStart(DownloadInfo info) {
    }

    @Override
    public void onProgress(DownloadInfo info) {
    }

    @Override
    public void onPause(DownloadInfo info) {
    }

    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
        DownloadDispatcher.getInstance().notifyDownloadFailed(info, e, info.getPackageName());
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
        DownloadDispatcher.getInstance().notifyDownloadFinished(info, info.getPackageName());
    }

    @Override
    public void onCanceled(DownloadInfo info) {
        DownloadDispatcher.getInstance().notifyDownloadCanceled(info);
    }
}
