package app.platform.perf.impl.event.subscriber;

import org.json.JSONObject;

import app.monitor.AppMonitor;
import app.sdk.shop.core.event.EventSubscriber;

/**
 * Reports every business event to the monitor under its own name.
 */
public class EventMonitor implements EventSubscriber {
    @Override
    public void onEvent(String name, JSONObject params) {
        AppMonitor.reportEvent(name, null, params, null);
    }
}
