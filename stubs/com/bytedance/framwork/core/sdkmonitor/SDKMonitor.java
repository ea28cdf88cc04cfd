/*
 * Stand-in for the monitor SDK's com.bytedance.framwork.core.sdkmonitor.SDKMonitor (not to be had):
 * one app's monitor. It keeps the events it is given, stamped with its common params, in a bounded
 * queue for its report URL (there is no monitor server to send them to) and writes them to logcat.
 */
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SDKMonitor {
    private static final int MAX_EVENTS = 200;

    /** Extra params the host adds to each report. */
    public interface IGetExtendParams {
    }

    private final String aid;
    private final JSONObject commonParams;
    private final List<JSONObject> pending = new ArrayList<>();

    SDKMonitor(String aid, JSONObject commonParams) {
        this.aid = aid;
        this.commonParams = commonParams == null ? new JSONObject() : commonParams;
    }

    public void monitorEvent(String serviceName, JSONObject metric, JSONObject category, JSONObject extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("service", serviceName);
            event.put("metric", metric);
            event.put("category", category);
            event.put("extra", extra);
            event.put("common", commonParams);
            event.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        synchronized (pending) {
            pending.add(event);
            if (pending.size() > MAX_EVENTS) {
                pending.remove(0);
            }
        }
        Log.d("SDKMonitor", aid + " -> " + SDKMonitorUtils.reportUrls(aid) + ": " + event);
    }

    /** The events not yet reported, oldest first. */
    public List<JSONObject> pendingEvents() {
        synchronized (pending) {
            return Collections.unmodifiableList(new ArrayList<>(pending));
        }
    }
}
