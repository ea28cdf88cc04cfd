package com.bytedance.ug.sdk.alvenix.api.depend;

import com.bytedance.ug.sdk.alvenix.api.model.MonitorEvent;
import org.json.JSONObject;

/**
 * Where the SDK's analytics, monitoring and log events go.
 */
public interface IAlveNixEventConfig {

    void onMonitorEvent(MonitorEvent monitorEvent);

    void onALogEvent(int level, String tag, String type, Throwable throwable);

    void onAppLogEvent(String eventName, JSONObject params);
}
