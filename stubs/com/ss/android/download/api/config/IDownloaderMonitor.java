// Stand-in for the downloader library's duration/status monitor (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

import org.json.JSONObject;

public interface IDownloaderMonitor {
    void monitorDuration(String serviceName, JSONObject category, JSONObject metric);

    void monitorStatusAndDuration(String serviceName, int status, JSONObject category, JSONObject metric);

    void monitorStatusRate(String serviceName, int status, JSONObject logExtra);
}
