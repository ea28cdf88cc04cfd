package app.feed.newsitem;

import android.text.TextUtils;

import app.entity.FavoriteItem;
import app.tracking.EventBuilder;
import app.util2.Logger2;

import java.util.Map;

public class NewsLogger {
    private String categoryName;
    private Map<String, Object> params;

    public NewsLogger(String str, Map<String, Object> map) {
        this.categoryName = str;
        this.params = map;
    }

    /**
     * The headline tab "__all__" maps to click_headline; every other category maps to
     * click_category.
     */
    public static String getEnterFrom(String str) {
        return getEnterFromType(str, false);
    }

    public static String getEnterFromType(String str, boolean z) {
        // A true z overrides the category and always yields click_related.
        return z ? "click_related" : !"__all__".equals(str) ? "click_category" : "click_headline";
    }

    public void reportFeedLoad(long j, int i, int i2, int i3, String str) {
        EventBuilder.create(this.categoryName, "feed_load", str, this.params).putString("category_name", this.categoryName).putString("enter_from", getEnterFrom(this.categoryName)).putLong("cost_time", j).putLong("action_type", i).putInt("page_type", i2).putInt("status", i3).send();
    }

    public void reportGroupFeedLoad(long j, String str) {
        EventBuilder.create(this.categoryName, "feed_load", str, this.params).putString("category_name", this.categoryName).putLong("group_id", j).send();
    }

    /**
     * Returns false without sending when the category is empty, the item is null or its group id
     * is -1.
     */
    public boolean reportShow(FavoriteItem fVar, long j, long j2, String str, boolean z, long j3) {
        if (TextUtils.isEmpty(this.categoryName) || fVar == null || fVar.getGroupId() == -1) {
            Logger2.log("NewsLog", "news list show category or groupId exception");
            return false;
        }
        String enterFrom = getEnterFrom(this.categoryName);
        EventBuilder putString = EventBuilder.create(this.categoryName, "client_show", str, this.params).putString("category_name", this.categoryName).putLong("group_id", fVar.getGroupId()).putString("category_server", fVar.getCategory()).putLong("item_id", fVar.getItemId()).putInt("group_source", fVar.getGroupSource()).putLong("duration", j).putLong("max_duration", j2).putString("enter_from", enterFrom);
        // from_gid is attached only for group feeds, when z is set and j3 is positive.
        if (FeedSettings.isAllCategory(this.categoryName) && z && j3 > 0) {
            putString.putLong("from_gid", j3);
        }
        putString.send();
        return true;
    }
}
