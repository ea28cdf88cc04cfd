// Stand-in for the downloader library's app-link result callback (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib.applink;

public interface AppLinkEventCallback {
    void onResult(boolean isSuccess);
}
