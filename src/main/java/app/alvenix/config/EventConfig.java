/*
 * Forwards SDK telemetry to the app's reporters: monitor events go to MonitorHelper, app-log
 * events go to EventReporter, and log-level events go to an optional LogCallback2 listener. A
 * shared instance is exposed as INSTANCE.
 */
package app.alvenix.config;

import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixEventConfig;
import com.bytedance.ug.sdk.alvenix.api.model.MonitorEvent;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;

import app.reward.event.EventReporter;
import app.reward.event.LogCallback2;
import app.reward.event.MonitorHelper;

import org.json.JSONObject;

/**
 * 对接LuckyCat的埋点配置
 */
public class EventConfig implements IAlveNixEventConfig {

    private final IAlveNixService alveNixService;
    private LogCallback2 logListener;
    public static final EventConfig INSTANCE = new EventConfig();

    public EventConfig() {
        this.alveNixService = ServiceManager.getInstance().getService(IAlveNixService.class);
    }

    @Override
    public void onMonitorEvent(MonitorEvent monitorEvent) {
        MonitorHelper.instance.onEvent(monitorEvent);
    }

    @Override
    public void onALogEvent(int level, String tag, String type, Throwable throwable) {
        // With no listener set, log events are dropped.
        if (logListener != null) {
            logListener.onLog(level, tag, type, throwable);
        }
    }

    @Override
    public void onAppLogEvent(String eventName, JSONObject jsonObject) {
        // The event name and JSON payload are passed through unchanged.
        EventReporter.INSTANCE.reportEvent(eventName, jsonObject);
    }

}
