/*
 * Stand-in for the content SDK's JSON helper (com.bytedance.sdk.dp.utils.JSON), which can't be had:
 * null-safe reads and writes over org.json; a missing key or bad input gives the default, never an
 * exception.
 */
package com.bytedance.sdk.dp.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JSON {
    private JSON() {
    }

    public static JSONObject build() {
        return new JSONObject();
    }

    /** The text as a JSON object, or null when it is empty or not an object. */
    public static JSONObject build(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray buildArr() {
        return new JSONArray();
    }

    /** The text as a JSON array, or null when it is empty or not an array. */
    public static JSONArray buildArr(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return json == null || key == null ? def : json.optBoolean(key, def);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json == null || key == null ? def : json.optInt(key, def);
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static long getLong(JSONObject json, String key, long def) {
        return json == null || key == null ? def : json.optLong(key, def);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    /** The value as text; a missing key or a JSON null gives def. */
    public static String getString(JSONObject json, String key, String def) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    public static Object getObject(JSONObject json, String key) {
        return json == null || key == null ? null : json.opt(key);
    }

    public static void putObject(JSONObject json, String key, Object value) {
        if (json == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }

    public static void putInt(JSONObject json, String key, int value) {
        putObject(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        putObject(json, key, value);
    }
}
