package app.platform.perf.impl.event.subscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.AppMonitor;
import app.sdk.shop.core.event.EventSubscriber;

/**
 * Reports request events ("request_" events with a "duration" in ms) as a duration metric.
 */
public class RequestMonitor implements EventSubscriber {
    @Override
    public void onEvent(String name, JSONObject params) {
        if (!name.startsWith("request_") || !params.has("duration")) {
            return;
        }
        try {
            JSONObject metric = new JSONObject().put("duration", params.optLong("duration"));
            AppMonitor.reportEvent("perf_request", metric, new JSONObject().put("api", name), null);
        } catch (JSONException ignored) {
        }
    }
}
