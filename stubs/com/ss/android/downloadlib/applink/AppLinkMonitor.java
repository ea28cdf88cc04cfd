// Stand-in for the downloader library's app-link check (com.ss.android.downloadlib, not served): after a delay, a jump counts as done when the app went to the background.
package com.ss.android.downloadlib.applink;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.downloadlib.addownload.GlobalInfo;

public class AppLinkMonitor {
    private static final AppLinkMonitor INSTANCE = new AppLinkMonitor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AppLinkMonitor getInstance() {
        return INSTANCE;
    }

    public void checkAppLinkResult(final AppLinkEventCallback callback, long delayMillis) {
        if (callback == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppStatusChangeListener listener = GlobalInfo.getAppStatusChangeListener();
                callback.onResult(listener != null && listener.isAppInBackground());
            }
        }, delayMillis);
    }
}
