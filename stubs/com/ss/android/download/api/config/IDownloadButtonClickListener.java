// Stand-in for the downloader library's button-click callback (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

public interface IDownloadButtonClickListener {
    void handleComplianceDialog(boolean show);
}
