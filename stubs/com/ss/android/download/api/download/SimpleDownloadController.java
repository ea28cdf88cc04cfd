// Stand-in for the downloader library's default controller (com.ss.android.download.api, not served).
package com.ss.android.download.api.download;

public class SimpleDownloadController implements DownloadController {
    @Override
    public int getLinkMode() {
        return 0;
    }

    @Override
    public int getDownloadMode() {
        return 0;
    }

    @Override
    public boolean isEnableBackDialog() {
        return false;
    }

    @Override
    public boolean isAddToDownloadManage() {
        return true;
    }

    @Override
    public boolean enableShowComplianceDialog() {
        return true;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return false;
    }
}
