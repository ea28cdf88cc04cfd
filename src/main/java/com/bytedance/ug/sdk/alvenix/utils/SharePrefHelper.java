/*
 * Wraps one SharedPreferences file per file name and keeps a single helper for each name in a
 * static map, so later calls with the same name reuse it. Typed getters and setters map onto the
 * matching SharedPreferences calls, and JSON objects are stored as their string form. Writes go
 * through apply(); only removal waits for commit().
 */
package com.bytedance.ug.sdk.alvenix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ug.sdk.alvenix.api.utils.InnerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePrefHelper {
    public static final String KEY_TEST_JS_BRIDGE_CACHE = "key_test_js_bridge_cache";

    public static final String KEY_INIT_SETTINGS = "init_settings";
    public static final String KEY_BIG_RED_PACKET_DATA = "key_big_red_packet_data";
    public static final String KEY_HAD_TRY_SHOW_BIG_RED_PACKET = "key_had_try_show_big_red_packet";
    public static final String KEY_NEXT_PROFIT_REMIND_TIME = "key_next_profit_remind_time";
    public static final String KEY_FIRST_LOAD_TASK_TAB = "first_load_task_tab";

    // 填写邀请码
    public static final String KEY_HAD_UPLOAD_INVITE_CODE = "key_had_upload_invite_code";
    public static final String KEY_INVITE_CODE_CACHE = "key_invite_code_cache";

    public static final String KEY_HAD_UPGRADE_HISORY_DATA = "key_had_upgrade_history_data";

    /**
     * Keyed by file name alone, so the context passed on the first call for a name is the one
     * whose preferences are kept.
     */
    private static Map<String, SharePrefHelper> sCachedHelpers = new HashMap();

    private static final String DEFAULT_PREFS_FILE = "alvenix_product_configs.prefs";

    private SharedPreferences prefs = null;

    private SharePrefHelper(Context context, String prefFileName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
    }

    public static SharePrefHelper getInstance() {
        // Takes its context from InnerManager, so that context must be available before this
        // overload is called.
        return getInstance(InnerManager.getContext(), DEFAULT_PREFS_FILE);
    }

    public static SharePrefHelper getInstance(Context context) {
        return getInstance(context, DEFAULT_PREFS_FILE);
    }

    public static SharePrefHelper getInstance(Context context, String prefFileName) {
        SharePrefHelper localPrefHelper = sCachedHelpers.get(prefFileName);
        if ( localPrefHelper == null ) {
            synchronized(SharePrefHelper.class) {
                localPrefHelper = sCachedHelpers.get(prefFileName);
                if ( localPrefHelper == null){
                    localPrefHelper = new SharePrefHelper(context, prefFileName);
                    sCachedHelpers.put(prefFileName, localPrefHelper);
                }
            }
        }
        return localPrefHelper;
    }

    public int getPref (String key, int def) {
        return prefs.getInt(key, def);
    }

    public String getPref (String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean getPref (String key, Boolean def) {
        return prefs.getBoolean(key, def);
    }

    public long getPref (String key, long def) {
        return prefs.getLong(key, def);
    }

    public Set<String> getPref (String key, Set<String> def) {
        return prefs.getStringSet(key, def);
    }

    public float getPref(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public JSONObject getPref(String key, JSONObject def) {
        // The JSON is read back from its string form; a missing or empty value, or text that does
        // not parse (e.g. "abc"), returns def.
        String value = getPref(key, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                return new JSONObject(value);
            } catch (JSONException e) {
                //ignored;
            }
        }
        return def;
    }

    public Map<String,?> getAll() {
        return prefs.getAll();
    }

    public void setPref(String k, String v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(k,v);
        // apply() updates memory at once and writes to disk in the background without reporting
        // failure.
        editor.apply();
    }

    public void setPref(String k, int v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(k,v);
        editor.apply();
    }

    public void setPref(String k, float v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(k,v);
        editor.apply();
    }

    public void setPref(String k, long v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(k, v);
        editor.apply();
    }

    public void setPref(String k, boolean v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(k,v);
        editor.apply();
    }

    public void setPref(String k, Set<String> v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(k, v);
        editor.apply();
    }

    public void setPref(String key, JSONObject v) {
        // Stored as the object's toString() text, which getPref(key, JSONObject) parses back.
        setPref(key, v.toString());
    }

    public boolean hasPrefWithKey(String k) {
        return prefs.contains(k);
    }

    public boolean removePref(String k) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(k);
        // Unlike the setters, removal uses commit(), which writes synchronously and returns
        // whether the write succeeded.
        return editor.commit();
    }

}
