/*
 * Sends feed analytics events for one category, attaching the shared params map to each event. The
 * static enter_from helpers turn a category into the value that these events and the list items
 * report.
 */
package app.feed.newsitem;

import android.text.TextUtils;

import app.entity.FavoriteItem;
import app.tracking.EventBuilder;
import app.util2.Logger2;

import java.util.Map;

public class NewsLogger {
    private String categoryName;
    private Map<String, Object> params;

    public NewsLogger(String categoryName, Map<String, Object> params) {
        this.categoryName = categoryName;
        this.params = params;
    }

    /**
     * Example: "__all__" gives click_headline, and any other category, including null, gives
     * click_category.
     */
    public static String getEnterFrom(String category) {
        return getEnterFromType(category, false);
    }

    public static String getEnterFromType(String category, boolean related) {
        // A true related overrides the category and always yields click_related.
        return related ? "click_related" : !"__all__".equals(category) ? "click_category" : "click_headline";
    }

    /**
     * actionType is widened and sent as a long, while pageType and status go as ints.
     */
    public void reportFeedLoad(long costTime, int actionType, int pageType, int status, String scene) {
        EventBuilder.create(this.categoryName, "feed_load", scene, this.params).putString("category_name", this.categoryName).putString("enter_from", getEnterFrom(this.categoryName)).putLong("cost_time", costTime).putLong("action_type", actionType).putInt("page_type", pageType).putInt("status", status).send();
    }

    /**
     * Sends the same feed_load event name as reportFeedLoad but carries only the category and
     * group id.
     */
    public void reportGroupFeedLoad(long groupId, String scene) {
        EventBuilder.create(this.categoryName, "feed_load", scene, this.params).putString("category_name", this.categoryName).putLong("group_id", groupId).send();
    }

    /**
     * Sends nothing and returns false when the category is empty, the item is null or its group id
     * is -1; returns true once the client_show event is sent.
     */
    public boolean reportShow(FavoriteItem item, long duration, long maxDuration, String scene, boolean hasBanner, long bannerFromGroupId) {
        if (TextUtils.isEmpty(this.categoryName) || item == null || item.getGroupId() == -1) {
            Logger2.log("NewsLog", "news list show category or groupId exception");
            return false;
        }
        String enterFrom = getEnterFrom(this.categoryName);
        EventBuilder event = EventBuilder.create(this.categoryName, "client_show", scene, this.params).putString("category_name", this.categoryName).putLong("group_id", item.getGroupId()).putString("category_server", item.getCategory()).putLong("item_id", item.getItemId()).putInt("group_source", item.getGroupSource()).putLong("duration", duration).putLong("max_duration", maxDuration).putString("enter_from", enterFrom);
        // from_gid is attached only for group feeds, when hasBanner is set and bannerFromGroupId is
        // positive.
        if (FeedSettings.isAllCategory(this.categoryName) && hasBanner && bannerFromGroupId > 0) {
            event.putLong("from_gid", bannerFromGroupId);
        }
        event.send();
        return true;
    }
}
