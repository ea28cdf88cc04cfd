package app.stats;

import java.util.Map;

import app.tracking.EventBuilder;

/**
 * Page statistics events.
 */
public class StatsHelper {

    /**
     * How long a page stayed on screen, in milliseconds.
     */
    public static void sendStayTime(String category, String pageName, String source, long durationMs, Map<String, Object> extra) {
        EventBuilder.create(category, "stay_page", source, extra)
                .putString("page_name", pageName)
                .putLong("stay_time", durationMs)
                .send();
    }
}
