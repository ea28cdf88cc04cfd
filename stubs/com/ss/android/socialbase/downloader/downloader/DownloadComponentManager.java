// Stand-in for the downloader core's global event hook (com.ss.android.socialbase.downloader, not served).
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;

public class DownloadComponentManager {
    private static volatile IDownloadListener sDownloadEventListener;

    public static void setDownloadEventListener(IDownloadListener listener) {
        sDownloadEventListener = listener;
    }

    public static IDownloadListener getDownloadEventListener() {
        return sDownloadEventListener;
    }
}
