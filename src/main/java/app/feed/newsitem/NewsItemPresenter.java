/*
 * Base for news feed row presenters. It holds the host callback, ad request, widget params and
 * channel, which subclasses read while binding and inside click or ad listeners. It also provides
 * static helpers that open the draw-video player or the article detail screen for an item.
 */
package app.feed.newsitem;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;

import news.detail.related.NewsDetailContext;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.Logger2;
import app.ad.AdSlotInfo;
import app.listitem.ListItem;
import app.entity.FavoriteItem;

import java.util.HashMap;
import java.util.Map;

public abstract class NewsItemPresenter<T> extends ListItem<T> {


    public NewsFeedAdapter.FeedHost callback;
    public AdSlotInfo adRequest;
    public DPWidgetNewsParams params;
    public String channel;

    /**
     * Without params, the player starts with empty ad ids, no listeners, a top padding of 64 and
     * no extras. With params, ad ids, scene, listeners, padding and the luck-view flag come from
     * params, plus an end_type extra.
     */
    public static void openDrawVideo(DPWidgetNewsParams params, FavoriteItem ig) {
        Logger2.debug("NewsItemView", "click news draw video item, start draw video page");
        if (params == null) {
            DPDrawPlayActivity.start(ig, "", "", "", null, null, 64.0F, null, false);
        } else {
            Map<String, Object> bizExt = new HashMap<>();
            // end_type is "outside" or "inside", following mIsOutside.
            bizExt.put("end_type", params.mIsOutside ? "outside" : "inside");
            DPDrawPlayActivity.start(ig, params.mNewsDrawAdCodeId, params.mNewsDrawNativeAdCodeId,
                    params.mScene, params.mListener, params.mAdListener, params.mReportTopPadding, bizExt,
                    params.mDisableLuckView);
        }
    }

    public static void openNewsDetail(String channel, DPWidgetNewsParams params, FavoriteItem ig) {
        Logger2.debug("NewsItemView", "click news item, start news detail page");
        // The detail screen is opened with the parent-group flag set to false and id 0, using the
        // given channel, article and params.
        DPNewsDetailActivity.start(NewsDetailContext.create()
                .setParentGroup(false, 0L)
                .setCategory(channel)
                .setArticle(ig)
                .setNewsParams(params));
    }

    public NewsItemPresenter(T item) {
        super(item);
    }

    public void setParams(DPWidgetNewsParams params) {
        this.params = params;
    }

    public void setAdRequest(AdSlotInfo request) {
        // Builds a default request only when none is passed and params exist. It reads params and
        // channel, so both must be set before this call; a channel set later is not included in
        // the request.
        if (request == null && params != null) {
            Map<String, Object> bizExt = new HashMap<>();
            bizExt.put("end_type", params.mIsOutside ? "outside" : "inside");
            // mPadding is subtracted twice before the px-to-dp conversion, and round-corner style
            // takes another 24 dp. For example, a 1080 px screen at density 3 with padding 0 gives
            // 360 dp, or 336 dp when rounded. The height is left as 0.
            int adWidth = DisplayUtils.px2dp(DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - params.mPadding * 2);
            if (params.mRoundCornerStyle) {
                adWidth -= 24;
            }

            this.adRequest = AdSlotInfo.create(params.mScene)
                    .setCodeId(params.mNewsListAdCodeId)
                    .setExtra(bizExt).setParamsHash(params.hashCode())
                    .setCategory(channel)
                    .setWidth(adWidth)
                    .setHeight(0);
        } else {
            // Also stores null when both request and params are null.
            this.adRequest = request;
        }
    }

    public void setCallback(NewsFeedAdapter.FeedHost callback) {
        this.callback = callback;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onSizeChanged(int width) {

    }
}
