package app.ads.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per settings app name, the ctx_infos of the last successful settings response, which the
 * next settings request sends back.
 */
public class SettingsCache {
    private final SharedPreferences prefs;

    public SettingsCache(Context context) {
        prefs = context.getSharedPreferences("settings_ctx_infos", Context.MODE_PRIVATE);
    }

    public String getCtxInfos(String appName) {
        return prefs.getString(appName, null);
    }

    public void saveCtxInfos(String ctxInfos, String appName) {
        prefs.edit().putString(appName, ctxInfos).apply();
    }
}
