// Stand-in for the downloader library's pre-install checks (com.ss.android.downloadlib, not served): an APK whose file is gone is not installed.
package com.ss.android.downloadlib.install;

import com.ss.android.socialbase.appdownloader.depend.IBeforeAppInstallInterceptor;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class BeforeAppInstallInterceptorManager implements IBeforeAppInstallInterceptor {
    private static final BeforeAppInstallInterceptorManager INSTANCE = new BeforeAppInstallInterceptorManager();

    public static BeforeAppInstallInterceptorManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean intercept(DownloadInfo downloadInfo) {
        return downloadInfo == null || !new File(downloadInfo.getTargetFilePath()).exists();
    }
}
