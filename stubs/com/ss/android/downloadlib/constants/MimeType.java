// Stand-in for the downloader library's mime patterns (com.ss.android.downloadlib, not served): types that are not an app package.
package com.ss.android.downloadlib.constants;

public class MimeType {
    public static final String[] NOT_APK_TYPE = {"video/.*", "audio/.*", "image/.*", "text/.*"};
}
