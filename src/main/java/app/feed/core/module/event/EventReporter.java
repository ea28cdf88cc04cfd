package app.feed.core.module.event;

import app.tracking.EventBuilder;

/**
 * Events of the news list's rows.
 */
public final class EventReporter {
    private EventReporter() {
    }

    /** A banner page came into view: its article, the banner's ad code and the group it was opened from. */
    public static void reportBannerShow(String channel, String scene, String codeId, long fromGroupId, long groupId) {
        EventBuilder.create(channel, "client_show", scene, null)
                .putString("category_name", channel)
                .putString("position", "banner")
                .putString("ad_code_id", codeId)
                .putLong("from_gid", fromGroupId)
                .putLong("group_id", groupId)
                .send();
    }
}
