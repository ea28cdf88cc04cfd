/*
 * Sends analytics events for the author profile page through EventBuilder. One event marks
 * entering the page, and another marks each video shown, with its watched and total durations.
 */
package app.author;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.entity.FavoriteItem;
import app.tracking.EventBuilder;
import app.util2.Logger2;

import java.util.Map;

public class AuthorLog {
    /**
     * The item's fields are attached only when an item is given; a null item still sends the
     * event, with only the page and entry data.
     */
    public static void logEnterPage(@Nullable FavoriteItem item, int authorId, String source, String eventName, String category, Map<String, Object> extras) {
        EventBuilder builder = EventBuilder.create(category, "enter_page", eventName, extras)
                .putString("page_name", "profile").putString("enter_type", source);
        if (item != null) {
            builder.putString("category_server", item.getCategoryServer()).putLong("group_id", item.getGroupId())
                    .putLong("item_id", item.getItemId()).putInt("group_source", item.getGroupSource());
        }
        builder.send();
    }

    // 视频观看统计
    public static void logClientShow(String eventName, FavoriteItem info, long duration, long totalDuration, String category, Map<String, Object> extras) {
        // Drops the event and logs an error instead when the event name is null or empty, the info
        // is null, or its group id equals -1.
        if (TextUtils.isEmpty(eventName) || info == null || info.getGroupId() == -1) {
            Logger2.error("AuthorLog", "author client show category or groupId exception");
            return;
        }
        // Category, entry source and scene are fixed to profile, click_pgc and block. duration and
        // max_duration carry the caller's values unchanged.
        EventBuilder.create(eventName, "client_show", category, extras)
                .putString("category_name", "profile").putString("enter_from", "click_pgc")
                .putString("scene_type", "block").putLong("group_id", info.getGroupId())
                .putString("category_server", info.getCategoryServer()).putLong("item_id", info.getItemId())
                .putInt("group_source", info.getGroupSource()).putLong("duration", duration)
                .putLong("max_duration", totalDuration).send();
        // Debug trace after sending, e.g. "author client show groupId = 7, duration = 3000,
        // maxDuration = 15000".
        Logger2.debug("author client show groupId = "+info.getGroupId()+", duration = "+duration+", maxDuration = "+totalDuration);
    }
}
