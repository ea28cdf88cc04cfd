// Stand-in for the downloader library's silent pre-download (com.ss.android.downloadlib, not served): starts a known model's download in the background when the network allows it.
package com.ss.android.downloadlib;

import android.text.TextUtils;

import com.ss.android.download.api.PreDownloadManager;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

public class PreDownloadMangerImpl implements PreDownloadManager {
    private static final PreDownloadMangerImpl INSTANCE = new PreDownloadMangerImpl();

    public static PreDownloadMangerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void tryStartSilentDownload(String packageName, boolean fromWifi, long autoDownloadNetworkType, String from) {
        DownloadModel model = ModelManager.getInstance().getDownloadModel(packageName);
        if (model == null || TextUtils.isEmpty(model.getDownloadUrl())) {
            return;
        }
        if (fromWifi && !DownloadUtils.isWifi(GlobalInfo.getContext())) {
            return;
        }
        DownloadDispatcher.getInstance().action(model.getDownloadUrl(), model.getId(), 2);
    }

    @Override
    public void getSilentDownloadAppList() {
    }
}
