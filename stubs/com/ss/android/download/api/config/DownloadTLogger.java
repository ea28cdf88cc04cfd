// Stand-in for the downloader library's trace-log sink (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

public interface DownloadTLogger {
    void log(String tag, String message);
}
