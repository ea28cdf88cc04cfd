// Stand-in for the downloader core's task states (com.ss.android.socialbase.downloader, not served).
package com.ss.android.socialbase.downloader.constants;

public class DownloadStatus {
    public static final int IDLE = 0;
    public static final int PENDING = 1;
    public static final int START = 2;
    public static final int RUNNING = 4;
    public static final int PAUSED = -2;
    public static final int FAILED = -1;
    public static final int SUCCESSED = -3;
    public static final int CANCELED = -4;

    public static boolean isDownloading(int status) {
        return status > 0;
    }

    public static boolean isFailedStatus(int status) {
        return status == FAILED;
    }

    public static boolean isDownloadOver(int status) {
        return status == SUCCESSED || status == FAILED || status == CANCELED;
    }
}
