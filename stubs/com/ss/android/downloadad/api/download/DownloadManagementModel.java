// Stand-in for the downloader library's download-management list entry (com.ss.android.downloadad.api, not served).
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

public class DownloadManagementModel {
    private DownloadModel downloadModel;
    private DownloadController downloadController;
    private DownloadEventConfig downloadEventConfig;
    private int mTabType;

    public DownloadModel getDownloadModel() {
        return downloadModel;
    }

    public void setDownloadModel(DownloadModel downloadModel) {
        this.downloadModel = downloadModel;
    }

    public DownloadController getDownloadController() {
        return downloadController;
    }

    public void setDownloadController(DownloadController downloadController) {
        this.downloadController = downloadController;
    }

    public DownloadEventConfig getDownloadEventConfig() {
        return downloadEventConfig;
    }

    public void setDownloadEventConfig(DownloadEventConfig downloadEventConfig) {
        this.downloadEventConfig = downloadEventConfig;
    }

    public int getmTabType() {
        return mTabType;
    }

    public void setmTabType(int mTabType) {
        this.mTabType = mTabType;
    }
}
