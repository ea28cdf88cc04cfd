// Stand-in for the downloader core's settings (com.ss.android.socialbase.downloader, not served): a JSON of switches, global or per task.
package com.ss.android.socialbase.downloader.setting;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadSetting {
    private static final DownloadSetting GLOBAL = new DownloadSetting(new JSONObject());
    private static final Map<Integer, DownloadSetting> TASK_SETTINGS = new ConcurrentHashMap<>();

    private final JSONObject json;

    private DownloadSetting(JSONObject json) {
        this.json = json;
    }

    public static DownloadSetting obtainGlobal() {
        return GLOBAL;
    }

    public static DownloadSetting obtain(int id) {
        DownloadSetting setting = TASK_SETTINGS.get(id);
        return setting == null ? GLOBAL : setting;
    }

    public static DownloadSetting obtain(JSONObject json) {
        return json == null ? GLOBAL : new DownloadSetting(json);
    }

    public static void setTaskSetting(int id, JSONObject json) {
        TASK_SETTINGS.put(id, new DownloadSetting(json));
    }

    public static void updateGlobal(JSONObject values) {
        if (values == null) {
            return;
        }
        java.util.Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                GLOBAL.json.put(key, values.opt(key));
            } catch (Exception ignored) {
            }
        }
    }

    public int optInt(String key) {
        return json.optInt(key);
    }

    public int optInt(String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    public long optLong(String key, long defaultValue) {
        return json.optLong(key, defaultValue);
    }

    public String optString(String key) {
        return json.optString(key);
    }

    public JSONObject optJSONObject(String key) {
        return json.optJSONObject(key);
    }

    public boolean optBugFix(String key) {
        return optBugFix(key, false);
    }

    public boolean optBugFix(String key, boolean defaultValue) {
        JSONObject bugFix = json.optJSONObject("bugfix");
        if (bugFix != null && bugFix.has(key)) {
            return bugFix.optInt(key, defaultValue ? 1 : 0) == 1;
        }
        return defaultValue;
    }
}
