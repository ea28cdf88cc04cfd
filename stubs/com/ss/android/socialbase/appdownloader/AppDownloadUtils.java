// Stand-in for the app-downloader's helpers (com.ss.android.socialbase.appdownloader, not served).
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;

public class AppDownloadUtils {
    public static void safeFinish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static boolean isApkMineType(String mimeType) {
        return DownloadConstants.MIME_APK.equals(mimeType);
    }
}
