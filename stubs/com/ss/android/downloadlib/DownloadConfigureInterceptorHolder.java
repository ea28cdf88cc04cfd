// Stand-in for the downloader library's interceptor slot (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib;

import com.ss.android.download.api.config.DownloadConfigureInterceptor;

public class DownloadConfigureInterceptorHolder {
    private static final DownloadConfigureInterceptorHolder INSTANCE = new DownloadConfigureInterceptorHolder();
    private volatile DownloadConfigureInterceptor interceptor;

    public static DownloadConfigureInterceptorHolder getInstance() {
        return INSTANCE;
    }

    public DownloadConfigureInterceptor getDownloadConfigureInterceptor() {
        return interceptor;
    }

    public void setDownloadConfigureInterceptor(DownloadConfigureInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
