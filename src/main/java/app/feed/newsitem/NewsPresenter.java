/*
 * Loads pages of news items for one channel, puts ad placeholders into them and passes the merged
 * list to the attached view. refresh and loadMore both run requestNews, which tracks open, refresh
 * and load-more state and times the request. On success it caches or filters the data, then either
 * shows the page at once or holds it in pendingResult until the first ad is ready or a main-thread
 * timeout fires. Ad placement state (firstAdEnabled, secondAdEnabled, itemCount, itemPosition)
 * carries across pages, and a successful refresh resets all of it except itemPosition. setParams,
 * and usually setAdRequest, must run before any request; attachView registers the ad event
 * listener and onDestroy removes it.
 */
package app.feed.newsitem;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.mvp.BasePresenterImpl;
import app.util2.AppContextHolder;
import app.util2.CryptoUtils;
import app.util2.DisplayUtils;
import app.util2.Logger2;
import app.util2.SpUtils;
import com.bytedance.ug.sdk.alvenix.utils.WeakHandler;
import app.ad.AdManager;
import app.ad.AdReporter;
import app.ad.AdSlotInfo;
import dp.api.request.FavoriteItemParser;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.model2.MessageBuilder;
import app.feed.core.module.model.FavoriteAd;
import app.entity.FavoriteItem;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;
import dp.api.request.RequestOptions;
import app.model.ShopOrderList;
import app.config.AppConfig;

public class NewsPresenter extends BasePresenterImpl<NewsTabContract.ContentListener> implements WeakHandler.IHandler, NewsTabContract.ContentView {
    /**
     * Busy flag: while true, requestNews returns at once. It stays true while a page is held
     * waiting for the first ad, so no second request can start until handleMsg shows that page.
     */
    private boolean loading = false;
    private DPWidgetNewsParams newsParams;
    private String category;
    private NewsLogger callback;
    /**
     * Both ad flags carry across load-more pages and go back to true only on a successful refresh.
     * The first ad must be placed (or attempted) before the second, and both before the regular
     * interval ads.
     */
    private boolean firstAdEnabled = true;
    private boolean secondAdEnabled = true;
    /**
     * Items counted since the last ad placeholder (or since the last refresh); addAdPlaceholder
     * resets it to 0.
     */
    private int itemCount = 0;
    private AdSlotInfo adRequest;
    private int itemPosition = -1; // 列表位置，含广告占位

    private int cacheType;

    /**
     * Advanced only by refreshes after the first load. Load-more keeps the same page and bumps
     * loadMoreCount instead.
     */
    private int page = 1;
    /**
     * Zero means the last request was an open or a refresh; saveCache uses this to choose between
     * overwriting the cache and appending to it.
     */
    private int loadMoreCount = 0;
    private String adId;
    private Map<String, Object> extraParams;
    /**
     * Cleared only in onSuccess, so a failed first request is retried as another "open" with page
     * 1.
     */
    private boolean firstLoad = true;
    private boolean fromCache = false;

    private PendingResult pendingResult;
    /**
     * Message 1 on this main-looper handler releases a held page. It is sent either after the
     * timeout or when the ad event arrives.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * One timer per in-flight request, keyed by the hashCode of that request's callback object.
     */
    private Map<Integer, RequestTimer> timers = new ConcurrentHashMap<>();

    @Override
    public void attachView(NewsTabContract.ContentListener view) {
        // The listener stays registered until a matching ad event arrives, a page is shown without
        // waiting, or onDestroy runs.
        super.attachView(view);
        EventBus.getInstance().register(adLoadListener);
    }

    private EventListener adLoadListener = new EventListener() {
        @Override
        public void onModel(Event2 event) {
            if (event instanceof MessageBuilder) {
                MessageBuilder adEvent = (MessageBuilder) event;
                // Only events whose text equals this presenter's ad code id count. The delayed
                // timeout is then replaced by an immediate release of the held page.
                if (adId == null || !adId.equals(adEvent.getText())) return;
                handler.removeMessages(1);
                EventBus.getInstance().unregister(this);
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Measures one request for the `NewsLogger`. `status` is 0 for open, 1 for refresh and 2
     * for load-more.
     */
    public static class RequestTimer {
        public long startTime;
        public int status;

        private RequestTimer() {
        }

        public RequestTimer markStart() {
            startTime = SystemClock.elapsedRealtime();
            return this;
        }

        public RequestTimer setStatus(int status) {
            this.status = status;
            return this;
        }

        public long elapsedSinceStart() {
            long now = SystemClock.elapsedRealtime();
            return now - startTime;
        }
    }

    /**
     * If no timer exists yet, a fresh one is stored and returned with startTime 0.
     */
    @NonNull
    private RequestTimer getOrCreateTimer(int requestHash) {
        RequestTimer timer = timers.get(requestHash);
        if (timer == null) {
            timer = new RequestTimer();
            timers.put(requestHash, timer);
        }
        return timer;
    }

    private void removeTimer(int requestHash) {
        timers.remove(requestHash);
    }

    /**
     * Must be called before refresh or loadMore, because requestNews reads newsParams.mScene
     * without a null check.
     */
    public void setParams(DPWidgetNewsParams params, String category, NewsLogger callback, boolean fromCache, Map<String, Object> extraParams, int cacheType) {
        this.fromCache = fromCache;
        this.callback = callback;
        this.category = category;
        this.newsParams = params;
        this.extraParams = extraParams;
        this.cacheType = cacheType;
    }

    /**
     * With a null argument, a slot is built from newsParams and an ad load starts right away. The
     * width is the screen width minus the padding on both sides, converted to dp. For example, a
     * 1080 px screen with mPadding 30 gives 1020 px before conversion.
     */
    public void setAdRequest(AdSlotInfo adRequest) {
        if (adRequest == null && newsParams != null) {
            this.adRequest = AdSlotInfo.create(newsParams.mScene)
                    .setCodeId(newsParams.mNewsListAdCodeId)
                    .setExtra(extraParams)
                    .setParamsHash(newsParams.hashCode())
                    .setCategory(category)
                    .setWidth(DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - newsParams.mPadding * 2))
                    .setCount(0);
            AdManager.getInstance().loadAd(2, this.adRequest, newsParams == null ? null : newsParams.mAdListener);
        } else {
            this.adRequest = adRequest;
        }
        if (this.adRequest != null) {
            // adId is what adLoadListener compares incoming events against.
            this.adId = this.adRequest.getCodeId();
        }
    }

    /**
     * Items whose cell_type equals the value checked below are left out. A missing field reads as
     * -1, so those items are kept. A first page (open or refresh) replaces the stored list and
     * salt; a load-more page appends to the stored list using the existing salt.
     */
    private void saveCache(String jsonStr) {
        JSONObject root = JSON.build(jsonStr);
        JSONArray array = JSON.getJsonArray(root, "data");
        JSONArray newArr = JSON.buildArr();
        if (root != null && array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = array.optJSONObject(i);
                int cellType = JSON.getInt(item, "cell_type", -1);
                if (cellType != 1871) {
                    newArr.put(item);
                }
            }
        }
        String salt;
        if (loadMoreCount == 0) {
            // An empty filtered page leaves the earlier cache and salt untouched.
            if (newArr.length() > 0) {
                salt = CryptoUtils.getSalt();
                SpUtils.getPrefs().put(category, CryptoUtils.encrypt(newArr.toString(), salt));
                SpUtils.getPrefs().put("key_salt", salt);
            }
        } else {
            String saved = SpUtils.getPrefs().getString(category);
            String saltStr = SpUtils.getPrefs().getString("key_salt");
            // Nothing is appended if no first page was cached, or if decryption does not yield a
            // JSON array.
            if (TextUtils.isEmpty(saved)) return;

            JSONArray cachedJsonArr = JSON.buildArr(CryptoUtils.decrypt(saved, saltStr));
            if (cachedJsonArr == null) return;

            try {
                for (int i = 0; i < newArr.length(); i++) {
                    // cachedJsonArr grows with each put, so the bound uses up room twice per item.
                    // With 10 cached and 8 new items, puts happen at i = 0..4 and stop at length
                    // 15 + i 5 = 20, leaving 15 entries.
                    if (cachedJsonArr.length() + i >= 20) break;
                    cachedJsonArr.put(newArr.get(i));
                }
                SpUtils.getPrefs().put(category, CryptoUtils.encrypt(cachedJsonArr.toString(), saltStr));
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * channelStr is also sent as the request's cover URL field. feedType 2 requests with title
     * "single_feed", feedType 1 without it, and any other value sends no request.
     */
    private void requestNews(final boolean refresh, final String channelStr, int feedType) {
        if (loading) return;
        loading = true;
        if (refresh) {
            Logger2.log("NewsPresenter", "onDPRefreshStart");
            if (newsParams != null) {
                if (newsParams.mListener != null) {
                    newsParams.mListener.onDPRefreshStart();
                }
            }
        }
        if (newsParams != null) {
            if (newsParams.mListener != null) {
                newsParams.mListener.onDPRequestStart(null);
                Logger2.log("NewsPresenter", "onDPRequestStart");
            }
        }

        String refreshType;

        int status;
        // The first load is "open" (status 0, page 1). Later refreshes are "refresh" (status 1,
        // page + 1). Anything else is "loadmore" (status 2, same page).
        if (firstLoad) {
            page = 1;
            loadMoreCount = 0;
            refreshType = "open";
            status = 0;
        } else if (refresh) {
            page++;
            loadMoreCount = 0;
            refreshType = "refresh";
            status = 1;
        } else {
            loadMoreCount++;
            refreshType = "loadmore";
            status = 2;
        }

        String adCode = null;

        // 仅 __all__ 频道按配置获取广告 key
        if (AppConfig.getInstance().getAdPolicy() == 1
                && channelStr != null
                && channelStr.equals("__all__")) {
            // The ad key is sent only when the ad policy is 1 and the channel is "__all__";
            // otherwise the category field stays null.
            adCode = AdManager.getInstance().getAdKey(adRequest);
        }

        NewsLoadCallback<ShopOrderList> newsCallback = new NewsLoadCallback<ShopOrderList>() {
            @Override
            public void onError(int code, String msg, @Nullable ShopOrderList response) {
                Logger2.log("NewsPresenter",  "news error: " + code + ", " + msg);
                loading = false;
                if (callback != null) {
                    // Inside this anonymous class, hashCode() is the callback's own, the same key
                    // the timer was created under below.
                    RequestTimer timer = getOrCreateTimer(hashCode());
                    removeTimer(hashCode());
                    callback.reportFeedLoad(timer.elapsedSinceStart(), timer.status,
                            fromCache ? 1 : 0, code, newsParams.mScene);
                }
                if (view != null) {
                    // A null list tells the view the request failed for this refresh or load-more.
                    view.onChannelsChanged(refresh, null);
                }
                dispatchRequestFail(code, msg, response);
            }

            @Override
            public void onSuccess(ShopOrderList response) {
                firstLoad = false;
                Logger2.log("NewsPresenter", "news response: " + response.getItems().size());
                loading = false;
                // A refresh restarts ad placement and drops any page still waiting for an ad;
                // itemPosition is not reset.
                if (refresh) {
                    firstAdEnabled = true;
                    secondAdEnabled = true;
                    itemCount = 0;
                    pendingResult = null;
                }

                if (callback != null) {
                    RequestTimer timer = getOrCreateTimer(hashCode());
                    removeTimer(hashCode());
                    callback.reportFeedLoad(timer.elapsedSinceStart(), timer.status,
                            fromCache ? 1 : 0, 0, newsParams.mScene);
                }

                // cacheType 0 stores the raw JSON for later; any other value only drops items
                // whose isHidden is true.
                if (cacheType == 0) {
                    saveCache(response.getRawJson() == null ? null : response.getRawJson().toString());
                } else {
                    removeAdItems(response);
                }

                // The page is held only when a channel is given, the first ad has not been placed
                // yet, and ad index 0 is not ready.
                if (!TextUtils.isEmpty(channelStr)
                        && firstAdEnabled
                        && !AdManager.getInstance().isAdAvailable(adRequest, 0)) {
                    // 等待广告返回
                    pendingResult = new PendingResult(refresh, response);
                    // Stays busy until the held page is shown.
                    loading = true;
                    // For example, a configured delay of 1000 ms releases the page after 1500 ms
                    // unless the ad event comes first.
                    handler.sendEmptyMessageDelayed(1, AppConfig.getInstance().getDelay() + 500L);
                } else {
                    // The page is shown now, so the ad event is no longer needed to release it.
                    EventBus.getInstance().unregister(adLoadListener);
                    loading = false;
                    if (view != null) {
                        view.onChannelsChanged(refresh, insertAds(response.getItems()));
                    }
                }
                // Runs whether or not the page is held, so the widget listener hears of the result
                // before the view may show it.
                dispatchNewsResult(response);
            }
        };

        // The timer is started before the request is sent, so the callbacks can measure the full
        // round trip.
        getOrCreateTimer(newsCallback.hashCode())
                .markStart()
                .setStatus(status);

        RequestOptions options = RequestOptions.create()
                .setCategory(adCode)
                .setCoverUrl(channelStr)
                .setDescription(refreshType)
                .setSelectedIndex(page);

        if (feedType == 2) {
            FavoriteItemParser.loadShopOrderList(newsCallback, options.setTitle("single_feed")
                    .setAuthor(newsParams.mScene), extraParams);
        } else if (feedType == 1) {
            FavoriteItemParser.loadShopOrderList(newsCallback,
                    options.setAuthor(newsParams.mScene), extraParams);
        }
    }

    public void refresh(String eid, int feedType) {
        requestNews(true, eid, feedType);
    }

    public void loadMore(String eid, int feedType) {
        requestNews(false, eid, feedType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(adLoadListener);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the held page with ads inserted at the moment of release, then clears it. If the view
     * is gone or nothing is held, this only clears the busy flag.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            handler.removeMessages(1);
            loading = false;
            if (view == null) return;
            if (pendingResult == null) return;
            Logger2.log("NewsPresenter", "news msg: first ad come");
            view.onChannelsChanged(pendingResult.refresh, insertAds(pendingResult.response.getItems()));
            pendingResult = null;
        }
    }

    /**
     * itemCount counts items since the last ad. An ad is placed before the item that brings
     * itemCount up to the threshold: firstAdPos for the first ad, followAdPos - 1 for the second,
     * followAdSep - 1 after that. Each test only adds a FavoriteAd when AdManager reports an ad at
     * effectiveAdIndex; otherwise it reports a fill failure. itemCount is reset only when a
     * placeholder is added, so after a failed interval slot the check runs again on every later
     * item.
     */
    private List<Object> insertAds(List<FavoriteItem> items) {
        if (items == null) return null;
        // With no category, the items are copied unchanged and no ad state is touched.
        if (TextUtils.isEmpty(category)) {
            List<Object> newItems = new ArrayList<>();
            for (FavoriteItem item : items) {
                newItems.add(item);
            }
            return newItems;
        }
        int firstAdPos = AppConfig.getInstance().getFirstAdPos();
        int followAdSep = AppConfig.getInstance().getSecondAdPos();
        int followAdPos = AppConfig.getInstance().getThirdAdPos();

        if (firstAdEnabled) {
            // 判断首屏广告要在什么位置显示
            int backdrop = items.size();
            for (int i = 0; i < items.size(); i++) {
                FavoriteItem item = items.get(i);
                if (!item.isStick() && !item.isPinned()) {
                    backdrop = i;
                    break;
                }
            }
            // The first ad cannot go before the first item that is neither stuck nor pinned. With
            // two leading stuck items, backdrop is 2 and becomes 3, so a configured firstAdPos of
            // 2 is raised to 3. The ad then lands between those two items and the first regular
            // one.
            backdrop += 1; // 置顶内容

            firstAdPos = Math.max(firstAdPos, backdrop);
        }

        List<Object> newItems = new ArrayList<>();
        // Counts ads placed in this call only, so each page asks AdManager from index 0.
        int effectiveAdIndex = 0;
        for (FavoriteItem item : items) {
            itemCount += 1;
            // Running list position across pages, counting ad slots as well; it starts at -1 so
            // the first item is 0.
            itemPosition += 1;
            if (firstAdEnabled && itemCount >= firstAdPos) {
                firstAdEnabled = false;

                // 有广告才会显示广告，填充真实的广告信息
                if (AdManager.getInstance().isAdAvailable(adRequest, effectiveAdIndex)) {
                    addAdPlaceholder(newItems);
                    effectiveAdIndex += 1;
                    itemPosition += 1;
                } else {
                    reportAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            } else if (!firstAdEnabled && secondAdEnabled && itemCount >= followAdPos - 1) {
                secondAdEnabled = false;

                // 有广告才会显示广告，填充真实的广告信息
                if (AdManager.getInstance().isAdAvailable(adRequest, effectiveAdIndex)) {
                    addAdPlaceholder(newItems);
                    effectiveAdIndex += 1;
                    itemPosition += 1;
                } else {
                    reportAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            } else {
                if (!firstAdEnabled && !secondAdEnabled) {
                    // 首屏后，按广告间隔插入
                    if (itemCount >= followAdSep - 1) {
                        // 有广告才会显示广告，填充真实的广告信息
                        if (AdManager.getInstance().isAdAvailable(adRequest, effectiveAdIndex)) {
                            addAdPlaceholder(newItems);
                            effectiveAdIndex += 1;
                            itemPosition += 1;
                        } else {
                            reportAdFillFail(firstAdPos, followAdSep, followAdPos);
                        }
                    }
                }
            }
            newItems.add(item);
        }

        return newItems;
    }

    /**
     * Sends the miss with the current list position to AdReporter, and to the widget's ad listener
     * as a map when both that listener and the slot exist.
     */
    private void reportAdFillFail(int firstAdPos, int followAdSep, int followAdPos) {
        AdReporter.getInstance().reportFillFail(adRequest, firstAdPos,
                followAdSep, followAdPos, itemPosition);
        if (newsParams != null && newsParams.mAdListener != null) {
            if (adRequest != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("ad_id", adRequest.getId());
                result.put("ad_first_pos", firstAdPos);
                result.put("ad_follow_sep", followAdSep);
                result.put("ad_follow_pos", followAdPos);
                newsParams.mAdListener.onDPAdFillFail(result);
            }
        }
    }

    /**
     * Resetting itemCount makes the next ad's threshold count from this slot.
     */
    private void addAdPlaceholder(List<Object> newItems) {
        itemCount = 0;
        newItems.add(new FavoriteAd());
    }

    /**
     * A null response or an empty item list is reported to the widget listener as failure code -3,
     * even though the request itself succeeded.
     */
    private void dispatchNewsResult(ShopOrderList response) {
        if (newsParams == null) return;
        if (newsParams.mListener == null) return;
        if (response == null) {
            newsParams.mListener.onDPRequestFail(-3, ErrorMessages.getMessage(-3), null);
            Logger2.log("NewsPresenter", "onDPRequestFail: code = -3, msg = " + ErrorMessages.getMessage(-3));
            return;
        }
        List<FavoriteItem> items = response.getItems();
        if (items == null || items.isEmpty()) {
            newsParams.mListener.onDPRequestFail(-3, ErrorMessages.getMessage(-3), null);
            Logger2.log("NewsPresenter", "onDPRequestFail: code = -3, msg = " + ErrorMessages.getMessage(-3));
            return;
        }
        List<Map<String, Object>> result = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        for (FavoriteItem item : items) {
            map.put("req_id", response.getRequestId());
            map.put("group_id", item.getGroupId());
            map.put("title", item.getTitle());
            map.put("video_duration", item.getVideoDuration());
            map.put("video_size", item.getVideoSize());
            map.put("category", item.getCategory());
            if (item.getAuthor() != null) {
                map.put("author_name", item.getAuthor().getName());
            }
            map.put("content_type", item.getContentType());
            map.put("is_stick", item.isStick());
            map.put("cover_list", item.getCoverImageList());
            result.add(map);
            // A fresh map per item keeps the entries separate; author_name appears only when the
            // item has an author.
            map = new HashMap<>();
        }
        newsParams.mListener.onDPRequestSuccess(result);
        for (int i = 0; i < result.size(); i++) {
            Logger2.log("NewsPresenter", "onDPRequestSuccess i = " + i + ", map = " + result.get(i).toString());
        }
    }

    /**
     * When a response body came with the error, its request id is passed along in the error map.
     */
    private void dispatchRequestFail(int code, String msg, ShopOrderList response) {
        if (newsParams == null) return;
        if (newsParams.mListener == null) return;
        if (response == null) {
            newsParams.mListener.onDPRequestFail(code, msg, null);
            Logger2.log("NewsPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg);
            return;
        }
        Map<String, Object> error = new HashMap<>();
        error.put("req_id", response.getRequestId());
        newsParams.mListener.onDPRequestFail(code, msg, error);
        Logger2.log("NewsPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg + ", map = " + error.toString());
    }

    /**
     * Replaces the response's item list with only the items whose isHidden is false.
     */
    private void removeAdItems(ShopOrderList response) {
        List<FavoriteItem> newList = new ArrayList<>();
        for (FavoriteItem item : response.getItems()) {
            if (!item.isHidden()) {
                newList.add(item);
            }
        }
        response.setData(newList);
    }

    /**
     * A successful page held back until the first ad is ready; refresh tells the view whether to
     * replace or append.
     */
    public static class PendingResult {
        public PendingResult(boolean refresh, ShopOrderList response) {
            this.refresh = refresh;
            this.response = response;
        }

        public boolean refresh;
        public ShopOrderList response;
    }
}
