package com.ss.union.game.sdk.core.applog.header;

import com.bytedance.applog.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Common header fields the game SDK adds to every analytics event (platform ids, uid); each change
 * hands the whole set to the analytics SDK again.
 */
public class AppLogHeaderHelper {
    private static final Map<String, Object> HEADERS = new HashMap<>();

    public static synchronized void setCommonHeader(String key, String value) {
        HEADERS.put(key, value);
        AppLog.setHeaderInfo(new HashMap<>(HEADERS));
    }

    public static synchronized void removeCommonHeader(String key) {
        if (HEADERS.remove(key) != null) {
            AppLog.setHeaderInfo(new HashMap<>(HEADERS));
        }
    }
}
