// Stand-in for the downloader library's download behaviour switches (com.ss.android.download.api, not served).
package com.ss.android.download.api.download;

public interface DownloadController {
    int getLinkMode();

    int getDownloadMode();

    boolean isEnableBackDialog();

    boolean isAddToDownloadManage();

    boolean enableShowComplianceDialog();

    boolean isAutoDownloadOnCardShow();
}
