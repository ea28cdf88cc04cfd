// Stand-in for the downloader library's HTTP transport (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

import java.util.Map;

public interface DownloadNetworkFactory {
    void execute(String httpMethod, String url, Map<String, Object> params, IHttpCallback httpCallback);

    void postBody(String url, byte[] data, String contentType, int compressType, IHttpCallback httpCallback);
}
