// Stand-in for the downloader library's app-status hook (com.ss.android.download.api, not served): tells whether the app is in the background.
package com.ss.android.download.api.config;

public interface AppStatusChangeListener {
    boolean isAppInBackground();
}
