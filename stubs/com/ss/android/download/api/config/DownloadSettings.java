// Stand-in for the downloader library's settings provider (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

import org.json.JSONObject;

public interface DownloadSettings {
    JSONObject get();
}
