/*
 * Process-wide instance, created eagerly in a static field, that stores a source string and
 * exposes entry points for monitor events and for metric maps grouped by category.
 */
package app.reward.event;

import com.bytedance.ug.sdk.alvenix.api.model.MonitorEvent;

import java.util.Map;

public class MonitorHelper {
    private static String tag = "MonitroHelper";

    public static MonitorHelper instance = new MonitorHelper();

    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    public void onEvent(MonitorEvent monitorEvent) {
    }

    public void reportMetrics(String category, Map<String, String> metrics, Map<String, Double> values) {
    }
}
