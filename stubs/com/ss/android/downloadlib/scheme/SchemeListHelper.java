// Stand-in for the downloader library's installed-scheme list (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib.scheme;

import android.content.Intent;
import android.net.Uri;

import com.ss.android.downloadlib.addownload.GlobalInfo;

public class SchemeListHelper {
    private static final SchemeListHelper INSTANCE = new SchemeListHelper();

    public static SchemeListHelper inst() {
        return INSTANCE;
    }

    public boolean canOpenScheme(String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
        return !GlobalInfo.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
