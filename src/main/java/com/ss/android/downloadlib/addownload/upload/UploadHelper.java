/*
 * Static hook taking a DownloadInfo, a time, a plan id and a tag; its body is empty.
 */
package com.ss.android.downloadlib.addownload.upload;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class UploadHelper {
    public static void uploadAppInfoWithNewDownloader(DownloadInfo info, long time, String plansId, String tag) {
    }
}
