// Stand-in for the downloader library's replaced-url map (com.ss.android.downloadlib, not served): an original download url and the url that replaced it.
package com.ss.android.downloadlib.addownload.compliance;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OriginUrlCache {
    public static final OriginUrlCache INSTANCE = new OriginUrlCache();

    private final Map<String, String> newByOrigin = new ConcurrentHashMap<>();
    private final Map<String, String> originByNew = new ConcurrentHashMap<>();

    public static OriginUrlCache getInstance() {
        return INSTANCE;
    }

    public void putOriginUrl(String originUrl, String newUrl) {
        if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(newUrl)) {
            return;
        }
        newByOrigin.put(originUrl, newUrl);
        originByNew.put(newUrl, originUrl);
    }

    public String getNewUrl(String originUrl) {
        return TextUtils.isEmpty(originUrl) ? null : newByOrigin.get(originUrl);
    }

    public String getOriginUrl(String newUrl) {
        return TextUtils.isEmpty(newUrl) ? null : originByNew.get(newUrl);
    }
}
