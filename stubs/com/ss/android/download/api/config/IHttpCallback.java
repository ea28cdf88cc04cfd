// Stand-in for the downloader library's HTTP answer callback (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

public interface IHttpCallback {
    void onResponse(String response);

    void onError(Throwable throwable);
}
