package com.alralin.nounsdk.api.internal;

import com.alralin.nounsdk.api.utils.NounLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the drama SDK's own init events (start, privacy, ad SDK, plugin registration, result)
 * before the app's event logging is up. Each event name keeps a queue of JSON strings, which the
 * host side reads with getEventParams and logs, then drops with clear.
 */
public class NounSdkApiReporter {
    private static final String TAG = "NounSdkApiReporter";
    private static final NounSdkApiReporter INSTANCE = new NounSdkApiReporter();

    private final Map<String, JSONArray> pending = new HashMap<>();

    public static NounSdkApiReporter getInstance() {
        return INSTANCE;
    }

    private NounSdkApiReporter() {
    }

    public void logEventSdkInitStart(int count) {
        JSONObject params = new JSONObject();
        put(params, "count", count);
        record("noun_sdk_init_start", params);
    }

    public void logEventSdkPrivacy(long duration, int count) {
        JSONObject params = new JSONObject();
        put(params, "duration", duration);
        put(params, "count", count);
        record("noun_sdk_privacy", params);
    }

    public void logEventSdkAd(long duration, int count) {
        JSONObject params = new JSONObject();
        put(params, "duration", duration);
        put(params, "count", count);
        record("noun_sdk_ad", params);
    }

    public void logEventSdkInit(String sdkVersion, int errorCode, String errorMessage, long duration,
                                long durationPrivacy, long durationAd, int count) {
        JSONObject params = new JSONObject();
        put(params, "sdk_version", sdkVersion);
        put(params, "error_code", errorCode);
        put(params, "error_message", errorMessage);
        put(params, "duration", duration);
        put(params, "duration_privacy", durationPrivacy);
        put(params, "duration_ad", durationAd);
        put(params, "count", count);
        record("noun_sdk_init", params);
    }

    public void logEventRegisterStart(boolean installed, String sdkVersion) {
        JSONObject params = new JSONObject();
        put(params, "is_installed", installed ? 1 : 0);
        put(params, "sdk_version", sdkVersion);
        record("noun_plugin_register_start", params);
    }

    public void logEventRegisterFinish(boolean installed, String sdkVersion, int result, int errorCode,
                                       String pluginVersion, long duration) {
        JSONObject params = new JSONObject();
        put(params, "is_installed", installed ? 1 : 0);
        put(params, "sdk_version", sdkVersion);
        put(params, "result", result);
        put(params, "error_code", errorCode);
        put(params, "plugin_version", pluginVersion);
        put(params, "duration", duration);
        record("noun_plugin_register_finish", params);
    }

    /** The queued parameters of one event, each entry a JSON object as text; null when none. */
    public synchronized JSONArray getEventParams(String event) {
        JSONArray queued = pending.get(event);
        if (queued == null) {
            return null;
        }
        JSONArray copy = new JSONArray();
        for (int i = 0; i < queued.length(); i++) {
            copy.put(queued.opt(i));
        }
        return copy;
    }

    public synchronized void clear(String event) {
        pending.remove(event);
    }

    private synchronized void record(String event, JSONObject params) {
        put(params, "report_time", System.currentTimeMillis());
        JSONArray queued = pending.get(event);
        if (queued == null) {
            queued = new JSONArray();
            pending.put(event, queued);
        }
        queued.put(params.toString());
        NounLogger.d(TAG, event + " " + params);
    }

    private static void put(JSONObject params, String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // a non-finite number is left out
        }
    }
}
