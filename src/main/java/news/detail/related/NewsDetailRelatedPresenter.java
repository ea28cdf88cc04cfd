/*
 * Loads the related-news list for a detail page and mixes ad placeholders into it at positions
 * taken from the app config. attachView registers an event-bus listener, and requestRelatedNews
 * then fetches the list. If the first ad has not been placed yet and slot 0 has no ad ready, the
 * result is held for up to 500 ms, until the listener sees an event for the related ad code or the
 * delay ends; both paths reach handleMsg on the main thread. The spacing counters live in fields,
 * so ads keep their spacing across successive lists, and a requesting flag blocks overlapping
 * loads.
 */
package news.detail.related;

import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import app.mvp.BasePresenterImpl;
import app.util2.Logger2;
import com.bytedance.ug.sdk.alvenix.utils.WeakHandler;
import app.ad.AdManager;
import app.ad.AdReporter;
import app.ad.AdSlotInfo;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.net.NewsLoadCallback;
import app.model2.MessageBuilder;
import sdk.model.AdFeedItem;
import app.entity.FavoriteItem;
import i.g.a.c.network2.AdLoader;
import app.model.ShopOrderList;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻详情页面presenter
 */
public class NewsDetailRelatedPresenter extends BasePresenterImpl<NewsDetailContract.NewsDetailView>
        implements NewsDetailContract.NewsDetailPresenter, WeakHandler.IHandler {

    private NewsDetailContext detailContext;
    /**
     * The slot queried for ready ads and named in fill-failure reports; it can be null.
     */
    private AdSlotInfo adSlot;
    /**
     * The code id the listener compares with the event text; copied from the params in
     * setDetailContext.
     */
    private String relatedAdCodeId;
    private WeakHandler handler;
    private EventListener adSdkListener;
    /**
     * Holds a successful response while waiting for the first ad; cleared once it is shown.
     */
    private PendingRelatedResult pendingResult;

    /**
     * awaitingFirstAd and awaitingFollowAd become false once their slot has been tried, whether or
     * not an ad was inserted.
     */
    private boolean awaitingFirstAd = true;
    private boolean awaitingFollowAd = true;
    /**
     * itemsSinceAd counts items since the last inserted ad, and adPosition counts items plus ads
     * starting from -1. Both carry over between calls to insertAds.
     */
    private int itemsSinceAd = 0;
    private int adPosition = -1;

    /**
     * True from the start of a load until its result is shown or it fails; new requests are
     * ignored during that time.
     */
    private boolean requesting = false;

    public NewsDetailRelatedPresenter() {
        // Built on the main looper, so handleMsg runs on the main thread.
        handler = new WeakHandler(Looper.getMainLooper(), this);
        adSdkListener = new EventListener() {
            @Override
            public void onModel(Event2 event) {
                if ((event instanceof MessageBuilder)) {
                    MessageBuilder videoEvent = (MessageBuilder) event;
                    // Only an event whose text equals the related ad code counts as the ad being
                    // ready. The pending timeout is removed, an immediate message replaces it, and
                    // the listener is unregistered so it acts only once.
                    if (relatedAdCodeId != null && relatedAdCodeId.equals(videoEvent.getText())) {
                        handler.removeMessages(WHAT_AD_LOAD_RESULT);
                        EventBus.getInstance().unregister(adSdkListener);
                        handler.sendEmptyMessage(WHAT_AD_LOAD_RESULT);
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(adSdkListener);
        // Clears any pending timeout or ready message so handleMsg cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    public void requestRelatedNews() {
        // Needs a context with params and an article; a call made while a load is in progress is
        // ignored.
        if (detailContext == null || detailContext.newsParams == null || detailContext.article == null || requesting) {
            return;
        }
        requesting = true;
        long fromGroupId = detailContext.fromGroupId;
        // When no fromGroupId was given, a news-API article uses its own group id as the source.
        if (fromGroupId == 0 && detailContext.article.isNewsApi()) {
            fromGroupId = detailContext.article.getGroupId();
        }
        AdLoader.getInstance().loadShopOrderPage(detailContext.category,
                detailContext.article.getGroupId(), detailContext.article.getItemId(), fromGroupId,
                new NewsLoadCallback<ShopOrderList>() {
                    @Override
                    public void onSuccess(ShopOrderList response) {
                        Logger2.debug("NewsDetailPresenter", "NewsRelated.onApiSuccess: " + response.getItems().size());
                        // Waits only while the first ad is still to be placed and slot 0 has
                        // nothing ready; otherwise the list is shown at once.
                        if (awaitingFirstAd && !AdManager.getInstance().isAdAvailable(adSlot, 0)) {
                            pendingResult = new PendingRelatedResult(response);
                            // 500 ms is the longest wait; the ad listener can end it sooner.
                            handler.sendEmptyMessageDelayed(WHAT_AD_LOAD_RESULT, 500L);
                        } else {
                            // 回调用户
                            EventBus.getInstance().unregister(adSdkListener);
                            requesting = false;
                            if (view != null) {
                                view.showRelatedNews(insertAds(response.getItems()));
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String message, @Nullable ShopOrderList response) {
                        Logger2.debug("NewsDetailPresenter", "NewsRelated.onApiFailure: " + errCode + ", " + message);
                        // On failure the view gets null instead of a list.
                        requesting = false;
                        if (view != null) {
                            view.showRelatedNews(null);
                        }
                    }
                });
    }

    @Override
    public void attachView(NewsDetailContract.NewsDetailView view) {
        super.attachView(view);
        // From this point, ad-ready events reach the listener.
        EventBus.getInstance().register(adSdkListener);
    }

    public void setDetailContext(NewsDetailContext detailContext) {
        // relatedAdCodeId keeps its old value when the new context or its params are null.
        this.detailContext = detailContext;
        if (detailContext != null && detailContext.newsParams != null) {
            relatedAdCodeId = detailContext.newsParams.mRelatedAdCodeId;
        }
    }

    public void setAdSlot(AdSlotInfo adSlot) {
        this.adSlot = adSlot;
    }

    // -------- ad --------

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == WHAT_AD_LOAD_RESULT) {
            // The message can come from both the timeout and the ad event. Removing the rest and
            // clearing pendingResult ensures only the first one shows the results.
            handler.removeMessages(WHAT_AD_LOAD_RESULT);
            // Cleared even when there is no view, so later requests are not blocked.
            requesting = false;
            if (view != null && pendingResult != null) {
                Logger2.debug("NewsDetailPresenter", "NewsRelated.onApiSuccess: first ad come");
                view.showRelatedNews(insertAds(pendingResult.response.getItems()));
                pendingResult = null;
            }
        }
    }

    /**
     * Returns a new list of items with AdFeedItem placeholders inserted before some items, or null
     * when the list is null.
     */
    private List<Object> insertAds(List<FavoriteItem> list) {
        if (list == null) {
            return null;
        }
        // Ad detail pages with news ads disabled get the items copied as they are, and the
        // counters do not change.
        if (detailContext.isAd() && !AppConfig.getInstance().isNewsAdEnabled()) { // 广告详情页，不插广告
            List<Object> resultList = new ArrayList<>();
            for (FavoriteItem item : list) {
                resultList.add(item);
            }
            return resultList;
        }
        // Three config values, replaced by their video variants for video articles: the first
        // position, a follow position for the second ad, and a separation that sets the spacing
        // after it.
        int adFirstPosition = AppConfig.getInstance().getFirstAdPos();
        int adFollowSeparation = AppConfig.getInstance().getSecondAdPos();
        int adFollowPosition = AppConfig.getInstance().getThirdAdPos();
        if (detailContext != null && detailContext.article != null && detailContext.article.isVideo()) {
            adFirstPosition = AppConfig.getInstance().getVideoFirstAdPos();
            adFollowSeparation = AppConfig.getInstance().getVideoSecondAdPos();
            adFollowPosition = AppConfig.getInstance().getVideoThirdAdPos();
        }
        List<Object> resultList = new ArrayList<>();
        int index = 0;
        for (FavoriteItem item : list) {
            itemsSinceAd++;
            adPosition++;
            // An ad goes in front of the current item once enough items have passed. With first 3,
            // follow 4 and separation 5 on a fresh presenter and ads always ready, the output is
            // items 1–2, ad, items 3–5, ad, items 6–9, ad, item 10. After the first ad the second
            // needs itemsSinceAd ≥ 3, and each later ad needs ≥ 4.
            if (awaitingFirstAd && itemsSinceAd >= adFirstPosition) {
                // 广告位第一个
                awaitingFirstAd = false;
                // index counts the ads inserted in this call and is passed to the availability
                // check.
                if (AdManager.getInstance().isAdAvailable(adSlot, index)) {
                    addAdPlaceholder(resultList);
                    index += 1;
                    adPosition++;
                } else {
                    // A missing first or second ad is reported and not retried, because its flag
                    // is already false.
                    reportAdFillFail(adFirstPosition, adFollowSeparation, adFollowPosition);
                }
            } else if (!awaitingFirstAd && awaitingFollowAd && itemsSinceAd >= adFollowPosition - 1) {
                // 广告位第二个
                awaitingFollowAd = false;
                if (AdManager.getInstance().isAdAvailable(adSlot, index)) {
                    addAdPlaceholder(resultList);
                    index += 1;
                    adPosition++;
                } else {
                    reportAdFillFail(adFirstPosition, adFollowSeparation, adFollowPosition);
                }
            } else if (!awaitingFirstAd && !awaitingFollowAd && itemsSinceAd >= adFollowSeparation - 1) {
                // When this ad is missing, itemsSinceAd is not reset, so the next item checks
                // again and may report another fill failure.
                if (AdManager.getInstance().isAdAvailable(adSlot, index)) {
                    addAdPlaceholder(resultList);
                    index += 1;
                    adPosition++;
                } else {
                    reportAdFillFail(adFirstPosition, adFollowSeparation, adFollowPosition);
                }
            }
            resultList.add(item);
        }
        return resultList;
    }

    private void reportAdFillFail(int adFirstPosition, int adFollowSeparation, int adFollowPosition) {
        // Always reports to AdReporter with the running adPosition. The host's listener gets the
        // map only when the params, the listener and adSlot are all present.
        AdReporter.getInstance().reportFillFail(adSlot, adFirstPosition, adFollowSeparation, adFollowPosition, adPosition);
        if (detailContext != null && detailContext.newsParams != null
                && detailContext.newsParams.mAdListener != null && adSlot != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("ad_id", adSlot.getCodeId());
            map.put("ad_first_pos", adFirstPosition);
            map.put("ad_follow_sep", adFollowSeparation);
            map.put("ad_follow_pos", adFollowPosition);
            detailContext.newsParams.mAdListener.onDPAdFillFail(map);
        }
    }

    private void addAdPlaceholder(List<Object> list) {
        // Resetting the count here is what spaces the next ad from this one.
        itemsSinceAd = 0;
        list.add(new AdFeedItem());
    }

    /**
     * One message id shared by the timeout and the ad-ready signal.
     */
    private static final int WHAT_AD_LOAD_RESULT = 11;

    /**
     * Wraps the response held while waiting for the first ad.
     */
    public static class PendingRelatedResult {
        public ShopOrderList response;

        public PendingRelatedResult(ShopOrderList response) {
            this.response = response;
        }
    }
}
