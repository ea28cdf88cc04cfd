/*
 * Native data for one news feed item that keeps the widget params so a click can open the right
 * page: feed type 0 opens news detail, 49 opens the draw-video player, and other types do nothing.
 */
package app.feed.nativedata;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;

import app.util2.Logger2;
import app.entity.FavoriteItem;
import news.detail.related.NewsDetailContext;

import java.util.HashMap;
import java.util.Map;

public class NewsNativeData extends BaseNativeData {

    /**
     * May be null; the draw-video path then starts with empty ad ids and default values.
     */
    private final DPWidgetNewsParams params;

    public NewsNativeData(FavoriteItem feed, String category, DPWidgetNewsParams params) {
        super(feed, category);
        this.params = params;
    }

    @Override
    public void enterDetail() {
        // mFeed is set by the base constructor, so an item built with a null feed ignores every
        // click.
        if (mFeed == null) {
            return;
        }
        if (mFeed.getFeedType() == 0) {
            openNewsDetail(params, mFeed);
        } else if (mFeed.getFeedType() == 49) {
            openDrawVideo(params, mFeed);
        }
    }

    private void openNewsDetail(DPWidgetNewsParams params, FavoriteItem feed) {
        if (feed == null) {
            return;
        }
        Logger2.log("NewsNativeData", "click native news item, start news detail page");
        // The detail page gets no parent group and the feed's own category, not the category this
        // object was built with.
        NewsDetailContext context = NewsDetailContext.create()
                .setParentGroup(false, 0L)
                .setArticle(feed)
                .setCategory(feed.getCategory())
                .setNewsParams(params);
        DPNewsDetailActivity.start(context);
    }

    private void openDrawVideo(DPWidgetNewsParams params, FavoriteItem feed) {
        Logger2.log("NewsNativeData", "click native news draw video item, start draw video page");
        if (params == null) {
            DPDrawPlayActivity.start(feed, "", "", "", null, null, 64.0F, null, false);
        } else {
            // The end reason is rebuilt on every click from the params' outside flag.
            Map<String, Object> endReason = new HashMap<>();
            endReason.put("end_type", params.mIsOutside ? "outside" : "inside");
            DPDrawPlayActivity.start(feed, params.mNewsDrawAdCodeId, params.mNewsDrawNativeAdCodeId, params.mScene,
                    params.mListener, params.mAdListener, params.mReportTopPadding, endReason, params.mDisableLuckView);
        }
    }

}
