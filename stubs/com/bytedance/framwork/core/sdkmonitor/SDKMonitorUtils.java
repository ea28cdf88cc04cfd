/*
 * Stand-in for the monitor SDK's com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils (not to be
 * had): the monitors by app id, with their config and report URLs.
 */
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SDKMonitorUtils {
    private static final Map<String, List<String>> CONFIG_URLS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> REPORT_URLS = new ConcurrentHashMap<>();
    private static final Map<String, SDKMonitor> MONITORS = new ConcurrentHashMap<>();

    private SDKMonitorUtils() {
    }

    public static void setConfigUrl(String aid, List<String> urls) {
        CONFIG_URLS.put(aid, new ArrayList<>(urls));
    }

    public static void setDefaultReportUrl(String aid, List<String> urls) {
        REPORT_URLS.put(aid, new ArrayList<>(urls));
    }

    static List<String> reportUrls(String aid) {
        List<String> urls = REPORT_URLS.get(aid);
        return urls == null ? new ArrayList<>() : urls;
    }

    public static void initMonitor(Context context, String aid, JSONObject commonParams,
                                   SDKMonitor.IGetExtendParams extendParams) {
        MONITORS.putIfAbsent(aid, new SDKMonitor(aid, commonParams));
    }

    /** The monitor of the app id; it must have been started with initMonitor. */
    public static SDKMonitor getInstance(String aid) {
        SDKMonitor monitor = MONITORS.get(aid);
        if (monitor == null) {
            throw new IllegalStateException("monitor " + aid + " not initialised");
        }
        return monitor;
    }
}
