// Stand-in for the downloader library's event sink (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

import com.ss.android.download.api.model.DownloadEventModel;

public interface DownloadEventLogger {
    void onEvent(DownloadEventModel eventModel);

    void onV3Event(DownloadEventModel eventModel);
}
