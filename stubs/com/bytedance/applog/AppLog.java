/*
 * Stand-in for the analytics SDK's com.bytedance.applog.AppLog (not to be had): the static face of the
 * default tracker (AppLogInstance), plus newInstance for a second one.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public final class AppLog {
    private static final AppLogInstance DEFAULT = new AppLogInstance();

    private AppLog() {
    }

    public static IAppLogInstance getInstance() {
        return DEFAULT;
    }

    public static IAppLogInstance newInstance() {
        return new AppLogInstance();
    }

    public static void init(Context context, InitConfig config) {
        DEFAULT.init(context, config);
    }

    /** Starts the tracker; the activity on screen, if any, opens the session. */
    public static void init(Context context, InitConfig config, Activity activity) {
        DEFAULT.init(context, config);
        if (activity != null) {
            DEFAULT.onResume(activity);
        }
    }

    public static String getDid() {
        return DEFAULT.getDid();
    }

    public static String getIid() {
        return DEFAULT.getIid();
    }

    public static String getSsid() {
        return DEFAULT.getSsid();
    }

    public static String getAid() {
        return DEFAULT.getAid();
    }

    public static String getAppId() {
        return DEFAULT.getAid();
    }

    public static String getUserUniqueID() {
        return DEFAULT.getUserUniqueID();
    }

    public static String getUserID() {
        return DEFAULT.getUserUniqueID();
    }

    public static void addDataObserver(IDataObserver observer) {
        DEFAULT.addDataObserver(observer);
    }

    public static void removeDataObserver(IDataObserver observer) {
        DEFAULT.removeDataObserver(observer);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        DEFAULT.setOaidObserver(observer);
    }

    public static void setHeaderInfo(Map<String, Object> header) {
        DEFAULT.setHeaderInfo(header);
    }

    public static String getAbConfig(String key, String defaultValue) {
        return DEFAULT.getAbConfig(key, defaultValue);
    }

    public static void onResume(Activity activity) {
        DEFAULT.onResume(activity);
    }

    public static void onEventV3(String event) {
        DEFAULT.onEventV3(event, (JSONObject) null);
    }

    public static void onEventV3(String event, JSONObject params) {
        DEFAULT.onEventV3(event, params);
    }

    public static void onEventV3(String event, Bundle params) {
        DEFAULT.onEventV3(event, params);
    }

    public static String addNetCommonParams(Context context, String url, boolean isApi, Level level) {
        return DEFAULT.addNetCommonParams(context, url, isApi, level);
    }

    /** The default tracker's events so far, oldest first. */
    public static List<JSONObject> getEvents() {
        return DEFAULT.getEvents();
    }
}
