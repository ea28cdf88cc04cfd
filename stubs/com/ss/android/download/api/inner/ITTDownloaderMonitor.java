// Stand-in for the downloader library's error monitor (com.ss.android.download.api, not served).
package com.ss.android.download.api.inner;

public interface ITTDownloaderMonitor {
    void monitorException(Throwable throwable, String message);

    void monitorException(boolean report, Throwable throwable, String message);

    void monitorDataError(String message);

    void monitorDataError(boolean report, String message);

    void monitorPathError(String message);

    void monitorPathError(boolean report, String message);
}
