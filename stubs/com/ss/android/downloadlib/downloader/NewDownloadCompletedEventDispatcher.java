// Stand-in for the downloader library's finished-download step (com.ss.android.downloadlib, not served): starts the installer unless the host's auto-install veto says no.
package com.ss.android.downloadlib.downloader;

import android.content.Context;

import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadCompletedListener;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class NewDownloadCompletedEventDispatcher implements IAppDownloadCompletedListener {
    private final Context context;

    public NewDownloadCompletedEventDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onDownloadCompleted(DownloadInfo downloadInfo) {
        if (downloadInfo == null || !DownloadConstants.MIME_APK.equals(downloadInfo.getMimeType())) {
            return;
        }
        DownloadAutoInstallInterceptListener veto = GlobalInfo.getDownloadAutoInstallInterceptListener();
        if (veto != null && veto.installIntercept(false)) {
            return;
        }
        AppDownloader.getInstance().startInstall(context, downloadInfo);
    }
}
