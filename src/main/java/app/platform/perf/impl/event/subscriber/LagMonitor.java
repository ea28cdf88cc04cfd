package app.platform.perf.impl.event.subscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.AppMonitor;
import app.sdk.shop.core.event.EventSubscriber;

/**
 * Reports main-thread stalls: "lag" events whose "cost" (ms) passes 700 ms.
 */
public class LagMonitor implements EventSubscriber {
    static final long LAG_THRESHOLD_MS = 700;

    @Override
    public void onEvent(String name, JSONObject params) {
        long cost = params.optLong("cost", 0);
        if (!"lag".equals(name) || cost < LAG_THRESHOLD_MS) {
            return;
        }
        try {
            AppMonitor.reportEvent("perf_lag", new JSONObject().put("cost", cost),
                    new JSONObject().put("scene", params.optString("scene")), null);
        } catch (JSONException ignored) {
        }
    }
}
