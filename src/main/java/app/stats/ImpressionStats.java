package app.stats;

import java.util.Map;

import app.tracking.EventBuilder;

/**
 * The feed's load-to-show report: how long the first screen of a category took to show.
 */
public class ImpressionStats {

    public static void report(String category, String scene, long durationMs, Map<String, Object> extra,
                              boolean firstLoad, boolean withBanner, long bannerGroupId) {
        EventBuilder builder = EventBuilder.create(category, "feed_show_duration", scene, extra)
                .putLong("duration", durationMs)
                .putInt("is_first_load", firstLoad ? 1 : 0)
                .putInt("with_banner", withBanner ? 1 : 0);
        if (withBanner) {
            builder.putLong("banner_group_id", bannerGroupId);
        }
        builder.send();
    }
}
