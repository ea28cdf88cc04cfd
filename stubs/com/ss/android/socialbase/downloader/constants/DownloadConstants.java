// Stand-in for the downloader core's constants (com.ss.android.socialbase.downloader, not served).
package com.ss.android.socialbase.downloader.constants;

public class DownloadConstants {
    public static final String MIME_APK = "application/vnd.android.package-archive";
}
