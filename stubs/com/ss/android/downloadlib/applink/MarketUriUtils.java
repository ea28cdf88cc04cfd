// Stand-in for the downloader library's app-market uri test (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib.applink;

import android.net.Uri;

public class MarketUriUtils {
    public static boolean isMarketUri(Uri uri) {
        return uri != null && "market".equalsIgnoreCase(uri.getScheme());
    }
}
