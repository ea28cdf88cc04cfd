package dp.api.report;

import java.util.Map;

import app.entity.FavoriteItem;
import app.tracking.EventBuilder;

/**
 * Events of content opened from a host component (text chain, banner, in-app push).
 */
public final class FeedEventReporter {
    private FeedEventReporter() {
    }

    /** The item was opened from the component at that position of the host's scene. */
    public static void report(String event, int componentPosition, String scene, FavoriteItem feed, Map<String, Object> extra) {
        if (feed == null) {
            return;
        }
        EventBuilder.create(feed.getCategory(), event, scene, extra)
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("component_position", componentPosition)
                .putString("scene", scene)
                .send();
    }

    /** The component was shown at that position of the host's scene, with its first item if it has one. */
    public static void reportShow(String component, int componentPosition, String scene, FavoriteItem feed, Map<String, Object> extra) {
        EventBuilder builder = EventBuilder.create(feed == null ? null : feed.getCategory(), component + "_show", scene, extra)
                .putInt("component_position", componentPosition)
                .putString("scene", scene);
        if (feed != null) {
            builder.putLong("group_id", feed.getGroupId()).putLong("item_id", feed.getItemId());
        }
        builder.send();
    }
}
