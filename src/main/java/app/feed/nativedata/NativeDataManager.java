/*
 * Rebuilds a feed item from a native item's click data and opens the matching page, and starts
 * native news, video and product loads by handing them to other classes. Both click handlers run
 * the same check-and-decrypt step on the detail string, keyed by the numeric id, and stop silently
 * if it fails. News clicks then branch on feed type, and video clicks branch on channel name,
 * which also picks the reported event.
 */
package app.feed.nativedata;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetVideoParams;
import com.bytedance.sdk.dp.IDPNativeCpsDataListener;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.utils.JSON;

import app.util2.CryptoUtils;
import app.util2.Logger2;
import dp.api.request.FavoriteItemParser;
import dp.api.request.ProductSearchApi;
import dp.api.util.StringUtils2;
import app.entity.FavoriteItem;
import app.config.AppConfig;
import dp.api.report.FeedEventReporter;
import news.detail.related.NewsDetailContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NativeDataManager {

    private NativeDataManager() {
    }

    /**
     * Instances hold no state, so each call returns a separate but equivalent manager.
     */
    public static NativeDataManager create() {
        return new NativeDataManager();
    }

    // 末尾16位为校验段，其余部分用id解密后得到feed的JSON
    private FavoriteItem parseFeed(long dramaId, String detailParams) {
        // A string of 16 characters or fewer has no body in front of the check segment, so it is
        // rejected here rather than producing an empty or out-of-range substring.
        if (TextUtils.isEmpty(detailParams) || detailParams.length() <= 16) {
            return null;
        }
        String dramaIdStr = String.valueOf(dramaId);

        // The builder holds only the id, so the hash is taken over its decimal text; for example,
        // id 1024 hashes the text "1024".
        StringBuilder sb = new StringBuilder();
        sb.append(dramaIdStr);
        String md5FromDetailParams = StringUtils2.decode(detailParams.substring(detailParams.length() - 16));
        String md5FromDramaId = CryptoUtils.hash(sb.toString());
        // A missing decoded check value, or one that differs from the id's hash, means the string
        // does not belong to this id, so no feed is produced.
        if (TextUtils.isEmpty(md5FromDetailParams) || !md5FromDetailParams.equals(md5FromDramaId)) {
            return null;
        }
        // The body is decrypted with the id text as key into JSON holding the like flag, favorite
        // flag and category, plus a nested feed_original JSON string.
        String mockJson = CryptoUtils.decrypt(detailParams.substring(0, detailParams.length() - 16), dramaIdStr);
        JSONObject mock = JSON.build(mockJson);
        boolean isLike = JSON.getBoolean(mock, "is_like");
        boolean isFavor = JSON.getBoolean(mock, "is_favor");
        String category = JSON.getString(mock, "category");
        mock = JSON.build(JSON.getString(mock, "feed_original"));
        FavoriteItem feed = FavoriteItemParser.parse(mock);
        feed.setLike(isLike);
        feed.setFavor(isFavor);
        // An empty category keeps whatever category the parser set.
        if (!TextUtils.isEmpty(category)) {
            feed.setCategory(category);
        }
        return feed;
    }

    /**
     * A new presenter is made per call, so its loading guard never blocks a later call from this
     * manager.
     */
    public void loadNativeNews(DPWidgetNewsParams newsParams, IDPNativeData.DPNativeDataListener nativeDataListener) {
        new NativePresenter().loadNews(nativeDataListener, newsParams);
    }

    private void openNewsDetail(DPWidgetNewsParams params, FavoriteItem feed) {
        if (feed == null) {
            return;
        }
        Logger2.log("DPNativeDataManager", "click native news item, start news detail page");
        NewsDetailContext context = NewsDetailContext.create()
                .setParentGroup(false, 0L)
                .setArticle(feed)
                .setCategory(feed.getCategory())
                .setNewsParams(params);
        DPNewsDetailActivity.start(context);
    }

    /**
     * Without params, the player starts with empty ad ids and scene, no listeners, a top padding
     * of 64 and no end reason.
     */
    private void openDrawVideo(DPWidgetNewsParams params, FavoriteItem feed) {
        Logger2.log("DPNativeDataManager", "click native news draw video item, start draw video page");
        if (params == null) {
            DPDrawPlayActivity.start(feed, "", "", "", null, null, 64.0F, null, false);
        } else {
            Map<String, Object> endReason = new HashMap<>();
            endReason.put("end_type", params.mIsOutside ? "outside" : "inside");
            DPDrawPlayActivity.start(feed, params.mNewsDrawAdCodeId, params.mNewsDrawNativeAdCodeId, params.mScene,
                    params.mListener, params.mAdListener, params.mReportTopPadding, endReason, params.mDisableLuckView);
        }

    }

    /**
     * Feed type 0 opens news detail and 49 opens the draw-video player; any other type, or a
     * failed parse, does nothing.
     */
    public void handleNewsClick(DPWidgetNewsParams newsParams, long dramaId, String detailParams) {
        FavoriteItem feed = parseFeed(dramaId, detailParams);
        if (feed == null) {
            return;
        }
        if (feed.getFeedType() == 0) {
            openNewsDetail(newsParams, feed);
        } else if (feed.getFeedType() == 49) {
            openDrawVideo(newsParams, feed);
        }
    }

    public void loadNativeVideo(DPWidgetVideoParams videoParams, IDPNativeData.DPNativeDataListener nativeDataListener) {
        new app.feed.nativedata.NativePresenter().loadVideo(nativeDataListener, videoParams);
    }

    /**
     * Only the three known channels open the player, each through its own entry point with the
     * app-wide ad code ids, then report an event named after the channel.
     */
    public void handleVideoClick(DPWidgetVideoParams videoParams, long dramaId, String detailParams) {
        FavoriteItem feed = parseFeed(dramaId, detailParams);
        if (feed == null) {
            return;
        }
        switch (videoParams.mChannel) {
            case "channel_text_chain":
                DPDrawPlayActivity.startFromTextChain(feed, AppConfig.getInstance().getAdCodeId(), AppConfig.getInstance().getNativeAdCodeId(), videoParams.mScene,
                        videoParams.mListener, videoParams.mAdListener);
                FeedEventReporter.report("video_text_chain", videoParams.mComponentPosition, videoParams.mScene, feed, null);
                break;
            case "channel_banner":
                DPDrawPlayActivity.startFromBanner(feed, AppConfig.getInstance().getAdCodeId(), AppConfig.getInstance().getNativeAdCodeId(), videoParams.mScene,
                        videoParams.mListener, videoParams.mAdListener);
                FeedEventReporter.report("video_banner", videoParams.mComponentPosition, videoParams.mScene, feed, null);
                break;
            case "channel_inner_push":
                DPDrawPlayActivity.startFromInnerPush(feed, AppConfig.getInstance().getAdCodeId(), AppConfig.getInstance().getNativeAdCodeId(), videoParams.mScene,
                        videoParams.mListener, videoParams.mAdListener);
                FeedEventReporter.report("video_inner_push", videoParams.mComponentPosition, videoParams.mScene, feed, null);
                break;
        }
    }

    /**
     * The listener goes straight to the product search call, which delivers the results.
     */
    public void loadCpsData(JSONObject params, IDPNativeCpsDataListener listener) {
        ProductSearchApi.searchProducts(params, listener);
    }

    public void handleEnter(JSONObject params, IDPWidgetFactory.IEnterListener listener) {

    }
}
