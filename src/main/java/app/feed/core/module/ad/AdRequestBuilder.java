package app.feed.core.module.ad;

import app.entity.FavoriteItem;

/**
 * One ad request of a mixed news list: the ad the stream placed and the list item it fills.
 */
public class AdRequestBuilder {
    private String adId;
    private FavoriteItem feedItem;

    public static AdRequestBuilder create() {
        return new AdRequestBuilder();
    }

    public AdRequestBuilder setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public String getAdId() {
        return adId;
    }

    public AdRequestBuilder setFeedItem(FavoriteItem feedItem) {
        this.feedItem = feedItem;
        return this;
    }

    public FavoriteItem getFeedItem() {
        return feedItem;
    }
}
