package sdk.data.feed.core.newsitem;

import android.text.TextUtils;

import app.feed.support.ScenePolicy;
import app.model.channel.NewsChannel;

/**
 * Helpers on a news item's channel.
 */
public final class NewsItemUtils {
    private NewsItemUtils() {
    }

    /** Whether the category is one of the news tabs' channels (the recommendation channel included). */
    public static boolean isNewsChannel(String category) {
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        for (NewsChannel channel : ScenePolicy.getChannels(null)) {
            if (category.equals(channel.getCategory())) {
                return true;
            }
        }
        return false;
    }
}
