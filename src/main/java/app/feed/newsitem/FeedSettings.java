/*
 * Shows one channel of a news feed as a paged list with ads. initData picks the category and tab
 * type (from arguments, or from the widget params when there are none), builds the banner, the
 * loggers and the feed and interstitial ad requests, and for tab index 0 restores a cached list.
 * initView wires the refresh layout, the adapter, impression tracking and scroll callbacks. Loads
 * go through NewsPresenter's refresh and loadMore, whose results return in onChannelsChanged to be
 * filtered, given a header and added to the adapter. Visibility, tracked by stopRefreshing between
 * onVisible and onInvisible, gates the first load and ad preloading, and event-bus events
 * registered in onResume update items or show the interstitial.
 */
package app.feed.newsitem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.view.DPBanner;
import com.bytedance.sdk.dp.core.business.view.DPLoadingView;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.business.view.news.DPNewsErrorView;
import com.bytedance.sdk.dp.core.business.view.news.DPNewsLoadMoreView;
import com.bytedance.sdk.dp.core.business.view.news.DPNewsRefreshView;
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ad.AdManager;
import app.ad.AdSlotInfo;
import app.ad.AdView;
import app.list.ListAdapter;
import app.feed.holder.ItemViewHolder;
import app.listitem.ListItem;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.core.AdHelper;
import app.mvp.BaseContract;
import app.mvp.BaseDetailFragment;
import app.decoration.DividerDecoration;
import com.bytedance.sdk.dp.core.business.view.dislike.DislikeManager;
import app.feed.core.module.model.DislikeLabel;
import app.entity.FavoriteItem;
import app.entity.StickHeaderItem;
import app.helper.ItemHelper;
import app.utils.ToastUtils;
import app.log.EventSender;
import app.model2.LikeEvent;
import app.model2.TaskModel;
import app.model2.TimedModel;
import app.model2.TimingModel;
import app.model.ConfigResponse;
import app.net.NewsLoadCallback;
import app.scroll.BaseScrollListener;
import app.config.AppConfig;
import app.exposure.ExposureHelper;
import app.stats.ImpressionStats;
import app.task.Task;
import app.task.TaskExecutor;
import app.util2.AppContextHolder;
import app.util2.CryptoUtils;
import app.util2.DisplayUtils;
import app.util2.Logger2;
import app.util2.SpUtils;
import com.bytedance.ug.sdk.alvenix.utils.WeakHandler;
import dp.api.request.FavoriteItemParser;
import dp.api.request.DislikeApi;

/**
 * Implements WeakHandler.IHandler with an empty handleMsg. mainHandler is used here only to post
 * runnables: hiding the toast, and applying filter removals on the main thread.
 */
public class FeedSettings extends BaseDetailFragment implements WeakHandler.IHandler, NewsTabContract.ContentListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DPRefreshLayout refreshLayout;
    private NewsFeedAdapter adapter;
    private DPNewsErrorView errorView;
    private DPLoadingView loadingView;
    private RelativeLayout errorToastLayout;
    private NewsLogger channelLogger;
    /**
     * Feed ad slot built in initAdRequest. The same object is handed to the presenter (in
     * createPresenter and again in onResume) and to the adapter, and updateLuckView rewrites its
     * luck flag in place.
     */
    private AdSlotInfo adRequest;
    /**
     * Stays null when params carry no interstitial code id. Otherwise its id is compared with a
     * TaskModel's count to decide whether an incoming ad belongs to this fragment.
     */
    private AdSlotInfo interstitialAdRequest;
    private Button toastButton;
    private DPNewsRefreshView refreshView;
    private DPNewsLoadMoreView loadMoreView;
    private View rootView;
    /**
     * Set only when the toast button's background is a GradientDrawable. While it is null, the
     * toast methods change the text color but leave the background untouched.
     */
    private GradientDrawable toastBackground;
    private String categoryName;
    /**
     * True from onVisible until onInvisible. It gates loadDataIfVisible, ad preloading in the init
     * methods, the refresh in onResume, and the value isInterceptEnabled returns to the adapter.
     */
    private boolean stopRefreshing = false;
    /**
     * Set once loadDataIfVisible has issued its refresh, so later onVisible calls don't repeat the
     * first load. onDetach clears it, so a reattached fragment loads again.
     */
    private boolean dataRequested = false;
    /**
     * Carries end_type ("outside" or "inside") into both ad requests, both loggers, the presenter
     * and the stay-time report.
     */
    private Map<String, Object> extraParams;
    @NonNull
    private DPWidgetNewsParams params;
    private EventSender newsLogger;
    private boolean viewCreated = false;
    /**
     * 1 when the fragment was given arguments, 2 when it runs standalone on params alone. Type 2
     * enables the luck view, the "information_flow_single" page name, interstitial readiness and
     * releasing the interstitial on detach.
     */
    private int tabType = 1;
    private int tabIndex = 0;
    private List<DPBanner.Item> bannerItems;
    /**
     * Snapshot of AppConfig's news type. onVisible compares it with the current value and
     * refreshes once when it differs; onInvisible takes a new snapshot.
     */
    private int fontStyle = AppConfig.getInstance().getNewsType();
    /**
     * elapsedRealtime taken at onVisible, or -1 when no visible interval is open. onInvisible
     * reports the difference and resets it to -1, so each interval is reported only once.
     */
    private long resumeTime = -1;
    /**
     * True only until the first stay-time report; onInvisible then sets it false.
     */
    private boolean firstLoad = true;
    private final ExposureHelper impressionTracker = new ExposureHelper();
    /**
     * Bound to the main looper, so runnables posted from TaskExecutor's task run on the UI thread.
     * onDetach removes every pending callback.
     */
    private final WeakHandler mainHandler = new WeakHandler(Looper.getMainLooper(), this);
    private DislikeLabelDialog dislikeDialog;

    /**
     * Leaves fromCache false. initParams must run here because initData and the ad requests read
     * extraParams.
     */
    public FeedSettings(@NonNull DPWidgetNewsParams params) {
        this.params = params;
        initParams();
    }

    @Override
    public void handleMsg(Message msg) {
    }

    /**
     * Calls equals on the literal, so a null category gives false instead of throwing. "__all__"
     * is also the fallback category initData uses when both arguments and params are null.
     */
    public static boolean isAllCategory(String category){
        return "__all__".equals(category);
    }

    // Restores the cached feed stored for this category.
    private void loadCachedNews(){
        // The string stored under the category name is decrypted with a salt kept in the same
        // preferences, then parsed into a JSON array.
        JSONArray jsonArray = JSON.buildArr(CryptoUtils.decrypt(SpUtils.getPrefs().getString(categoryName), SpUtils.getPrefs().getString("key_salt")));
        // Only logs; the method goes on. If the array is null, length() throws inside the try
        // below and the catch logs it, leaving cachedItems as it was.
        if(jsonArray==null||(jsonArray!=null&&jsonArray.length()<=0)){
            Logger2.info("DPNewsOneTabFragment","parse json is null");
        }
        try {
            // Entries that are not JSON objects are skipped. Each parsed item is appended to
            // cachedItems, which onResume shows for tab index 0.
            for(int i = 0;i<jsonArray.length();i++){
                JSONObject object = jsonArray.optJSONObject(i);
                if(object!=null){
                    FavoriteItem item = FavoriteItemParser.parse(object);
                    cachedItems.add(item);
                }
            }

        } catch (Exception e) {
            Logger2.error("DPNewsOneTabFragment", "params news cache data error: ", e);
        }
    }
    /**
     * Chooses end_type from mIsOutside. Because the constructors call it, extraParams exists
     * before any ad request, logger or presenter is built.
     */
    private void initParams() {
        extraParams = new HashMap<>();

        if (params.mIsOutside) {
            extraParams.put("end_type", "outside");
        } else {
            extraParams.put("end_type", "inside");
        }
    }

    /**
     * Width is in dp. In round-corner style the padding counts in dp: a 1080 px screen at density
     * 3 is 360 dp, so padding 8 gives 360 − 24 − 16 = 320. Otherwise the padding is taken off the
     * pixel width before conversion: (1080 − 16) px is about 354 dp.
     */
    private void initAdRequest() {
        String codeId = params == null ? "" : params.mNewsListAdCodeId;
        int paramsHash = params == null ? 0 : params.hashCode();
        int padding = params == null ? 0 : params.mPadding;
        int width;
        if (params.mRoundCornerStyle) {
            width = DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(AppContextHolder.getContext())) - 24 - padding * 2;
        } else {
            width = DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - padding * 2);
        }
        // Builds a feed slot with count 0 and ad type 2. Luck is on only when the luck view isn't
        // disabled and LuckInfo's global callback is set; updateLuckView recomputes this later.
        adRequest = AdSlotInfo.create(params != null ? params.mScene : "")
                .setCodeId(codeId)
                .setExtra(extraParams).setParamsHash(paramsHash)
                .setCategory(categoryName).setWidth(width)
                .setCount(0)
                .setLuck(!params.mDisableLuckView && LuckInfo.sCallback != null, AdHelper.getInstance().getNetworkType())
                .setAdType(2);
        AdManager.getInstance().loadAd(2, adRequest, params == null ? null : params.mAdListener);

        // Preloading happens only while the fragment is visible and the category isn't ad-disabled
        // for ads.
        if (stopRefreshing) {
            if (!ItemHelper.isAdDisabled(categoryName)) {
                AdManager.getInstance().preloadAd(adRequest, 0);
            }
        }

        AdManager.getInstance().loadAd(2, adRequest, params != null ? params.mAdListener : null);

        initInterstitialAd();
    }

    /**
     * Returns with interstitialAdRequest still null when there is no interstitial code id. In that
     * case the TaskModel branch of lifecycleListener never matches.
     */
    private void initInterstitialAd() {
        if (params == null || TextUtils.isEmpty(params.mNewsInterstitialAdCodeId)) {
            Logger2.info("DPNewsOneTabFragment","mNewsInterstitialAdCodeId is null");
            return;
        }

        // Shares the scene, extras, params hash and category with the feed slot, but uses ad type
        // 1 and is loaded with type 7.
        interstitialAdRequest = AdSlotInfo.create(params.mScene)
                .setCodeId(params.mNewsInterstitialAdCodeId)
                .setExtra(extraParams).setParamsHash(params.hashCode())
                .setCategory(categoryName)
                .setLuck(!params.mDisableLuckView && LuckInfo.sCallback != null, AdHelper.getInstance().getNetworkType())
                .setAdType(1);
        AdManager.getInstance().loadAd(7, interstitialAdRequest, params.mAdListener);

        if (stopRefreshing) {
            if (!ItemHelper.isAdDisabled(categoryName)) {
                AdManager.getInstance().preloadAd(interstitialAdRequest, 0);
            }
        }

        // Registered with InsertTimerManager; onVisible and onInvisible toggle its readiness by
        // params hash for standalone tabs, and releaseInterstitialAd unregisters it.
        InsertTimerManager.getInstance().registerTask(interstitialAdRequest);
    }

    /**
     * channelLogger is rebuilt on every call, but newsLogger is built once. initBanner must run
     * first, because the "banner" page name depends on hasBanner. Any failure is only logged and
     * can leave either logger null, which every later use checks.
     */
    private void initLogger() {
        try {
            channelLogger = new NewsLogger(categoryName, extraParams);
            if (newsLogger == null) {
                String fromPage = "information_flow";
                // Page name order: "banner" for the all category with a banner, then
                // "information_flow_single" for standalone tabs, else "information_flow".
                if (hasBanner() && isAllCategory(categoryName)) {
                    fromPage = "banner";
                } else if (tabType == 2) {
                    fromPage = "information_flow_single";
                }

                newsLogger = new EventSender(hostContext, categoryName, fromPage, extraParams);
            }
        } catch (Throwable e) {
            Logger2.info("DPNewsOneTabFragment","news log error: category");
        }
    }

    /**
     * Called on adapter inserts and removals and on onInvisible, so the tracker starts again on
     * the changed list.
     */
    private void clearImpressions() {
        impressionTracker.refresh();
    }

    /**
     * Needs a presenter, no earlier request and a visible fragment. When offline with a view, it
     * shows the error view only over an empty list, hides the loading view and leaves
     * dataRequested false, so the next onVisible tries again.
     */
    private void loadDataIfVisible() {
        if (presenter != null && !dataRequested && stopRefreshing) {
            if (!ItemHelper.isAdDisabled(categoryName)) {
                AdManager.getInstance().preloadAd(adRequest, 0);
            }

            // The adapter and views are touched only once viewCreated is true.
            if (!NetworkUtils.isActive(getContext()) && viewCreated) {
                if (adapter.getItemCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
                hideLoadingView();

                return;
            }

            errorView.setVisibility(View.GONE);
            ((NewsPresenter) presenter).refresh(categoryName, tabType);
            dataRequested = true;
        }
    }

    /**
     * Null data shows the error toast instead. Otherwise the count is formatted into the template:
     * with 8 items, 8 goes into the recommendation text when the news type is 1, or into the plain
     * update text otherwise.
     */
    private void showUpdateToast(List dataList) {
        if (dataList == null) {
            showErrorToast();
            return;
        }

        if (dataList.isEmpty()) {
            showNoUpdateToast();
        }

        int count = dataList.size();
        String template = AppConfig.getInstance().getNewsType() == 1 ? getResources().getString(R.string.ttdp_news_update_toast_text_for_recommendation) :
                getResources().getString(R.string.ttdp_news_update_toast_text);
        toastButton.setText(String.format(template, count));

        // With the extra-large font the button wraps its content; otherwise it takes the fixed
        // update-toast width and the shared toast height.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toastButton.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.ttdp_news_update_toast_width),
                    (int) getResources().getDimension(R.dimen.ttdp_news_toast_height));
            toastButton.setLayoutParams(layoutParams);
        }

        toastButton.setTextColor(Color.parseColor(AppConfig.getInstance().getToastTextColor()));
        if (toastBackground != null) {
            toastBackground.setColor(Color.parseColor(AppConfig.getInstance().getToastBgColor()));
        }
        setToastVisible(true);
    }

    /**
     * Same layout rule as showUpdateToast, but with the error text, error width and error colors
     * from AppConfig.
     */
    private void showErrorToast() {
        toastButton.setText(getResources().getString(R.string.ttdp_news_error_toast_text));
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toastButton.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.ttdp_news_error_toast_width),
                    (int) getResources().getDimension(R.dimen.ttdp_news_toast_height));
            toastButton.setLayoutParams(layoutParams);
        }

        toastButton.setTextColor(Color.parseColor(AppConfig.getInstance().getErrorTextColor()));
        if (toastBackground != null) {
            toastBackground.setColor(Color.parseColor(AppConfig.getInstance().getErrorBgColor()));
        }
        setToastVisible(true);
    }

    /**
     * Same as showErrorToast in layout, with the no-update text and width, and the normal toast
     * colors.
     */
    private void showNoUpdateToast() {
        toastButton.setText(getResources().getString(R.string.ttdp_news_no_update_toast_text));
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toastButton.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.ttdp_news_no_update_toast_width),
                    (int) getResources().getDimension(R.dimen.ttdp_news_toast_height));
            toastButton.setLayoutParams(layoutParams);
        }

        toastButton.setTextColor(Color.parseColor(AppConfig.getInstance().getToastTextColor()));
        if (toastBackground != null) {
            toastBackground.setColor(Color.parseColor(AppConfig.getInstance().getToastBgColor()));
        }
        setToastVisible(true);
    }

    /**
     * Driven by adapterObserver on every change, insert or removal. Returns quietly before the
     * view exists or when the activity is finishing.
     */
    private void updateEmptyTip() {
        if(adapter == null || getHostActivity() == null || getHostActivity().isFinishing()){
            return;
        }
        // The "no data" tip is used only for an empty list while online. Every other case gets the
        // no-network tip.
        if ((adapter.getItemCount() == 0) && NetworkUtils.isActive(getContext())) {
            errorView.setTipText(getResources().getString(R.string.ttdp_news_no_data));
            errorView.c(true);
        }  else {
            errorView.setTipText(getResources().getString(R.string.ttdp_news_no_network_tip));
            errorView.c(false);
        }
    }

    /**
     * Despite its name, it hides the toast 1500 ms later. Since it posts through mainHandler,
     * onDetach cancels a pending hide.
     */
    private void delayedRefresh() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setToastVisible(false);
            }
        }, 1500);
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators; onChannelsChanged calls it for
     * every result.
     */
    private void finishRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }


    /**
     * Called for TimedModel events, with the timestamp used as the group id and retries as the
     * status. Every item with that group id is updated, not just the first, and NewsListItem rows
     * are also told of the new status.
     */
    private void updateItemStatus(long groupId, int status) {
        if (adapter == null) {
            return;
        }

        List<ListItem> items = adapter.getItems();
        for (ListItem item : items) {
            if (item.getData() instanceof FavoriteItem) {
                FavoriteItem favoriteItem = (FavoriteItem) item.getData();
                if (favoriteItem.getGroupId() == groupId) {
                    favoriteItem.setStatus(status);
                    if (item instanceof NewsListItem) {
                        ((NewsListItem) item).onSizeChanged(status);
                    }
                }
            }
        }
    }

    /**
     * 过滤新闻
     */
    private void filterNews(final List news) {
        // Runs only when the host has a listener and AppConfig enables filtering. Ads are left
        // out. Each news item becomes a map of group_id, source, title and category_name.
        if (params.mListener == null) {
            return;
        }
        if (!AppConfig.getInstance().isNewsFilterEnabled()) {
            return;
        }
        final List<Map<String, Object>> filtered = new ArrayList<>();
        for (Object item : news) {
            if (item instanceof FavoriteItem) {
                FavoriteItem newsItem = (FavoriteItem) item;
                if (newsItem.isAd()) {
                    continue;
                }
                Map<String, Object> itemFilter = new HashMap<>();
                itemFilter.put("group_id", newsItem.getGroupId());
                itemFilter.put("source", newsItem.getSource());
                itemFilter.put("title", newsItem.getTitle());
                itemFilter.put("category_name", categoryName);
                filtered.add(itemFilter);
            }
        }
        // The host callback runs on TaskExecutor, off the main thread. Removals are posted back
        // through mainHandler, so they land after this batch has been added by onChannelsChanged.
        TaskExecutor.getInstance().execute(new Task() {
            @Override
            public void run() {
                final List removed = params.mListener.onDPNewsFilter(filtered);
                if (removed == null || removed.isEmpty()) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeItemsByIds(removed);
                    }
                });
            }
        });
    }

    /**
     * Each id removes at most one FavoriteItem: the break leaves the scan at the first match, so
     * the iterator is not used after removeItem changes the data. Each removal is reported to
     * channelLogger with the scene.
     */
    private void removeItemsByIds(@NonNull List<Long> ids) {
        List<Object> dataList = adapter.getData();
        for (Long id : ids) {
            Iterator<Object> dataIter = dataList.iterator();
            while (dataIter.hasNext()) {
                Object data = dataIter.next();
                if (data instanceof FavoriteItem && ((FavoriteItem)data).getGroupId() == id.longValue()) {
                    adapter.removeItem(data);
                    channelLogger.reportGroupFeedLoad(((FavoriteItem)data).getGroupId(), params.mScene );
                    break;
                }
            }
        }
    }

    /**
     * 添加顶部 banner
     */
    private List addHeaderView(List dataList) {
        // Adds a header only when the adapter is empty, so it lands once, at the top of a fresh
        // list. It inserts into the given list in place, and a banner wins over the host's stick
        // view.
        if (adapter.getItemCount() > 0) {
            return dataList;
        }
        if (isAllCategory(categoryName)) {
            if (hasBanner()) {
                // The banner item is built once from a copy of bannerItems and reused after each
                // clear.
                if (bannerHeader == null) {
                    bannerHeader = new BannerCache(new ArrayList<>(bannerItems));
                }
                dataList.add(0, bannerHeader);
                return dataList;
            }

            if (AppConfig.getInstance().isStickViewEnabled()) {
                View stickView = null;
                if (params.mListener != null) {
                    stickView = params.mListener.onDPStickView(getHostActivity(), recyclerView);
                }
                if (stickView != null) {
                    StickHeaderItem item = new StickHeaderItem(stickView);
                    dataList.add(0, item);
                }
            }
        }
        return dataList;
    }

    /**
     * Filled by loadCachedNews for tab index 0. onResume copies it into a new list before
     * addHeaderView inserts into it.
     */
    private List<FavoriteItem> cachedItems = new ArrayList<>();

    private BannerCache bannerHeader;

    public BaseContract.BasePresenter createPresenterHolder() {
        return createPresenter();
    }

    /**
     * Consulted only when tabType is 1 to decide whether a matched interstitial may show. While it
     * is null, showing is allowed.
     */
    private TabCheck adCallback;

    public void setAdCallback(TabCheck adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * Passes tabType == 2 as the standalone flag. onResume calls both setters again, so the
     * presenter gets the category, logger and ad request that initData set up.
     */
    public NewsPresenter createPresenter() {
        NewsPresenter newsPresenter = new NewsPresenter();
        newsPresenter.setParams(params, categoryName, channelLogger, tabType == 2, extraParams, tabIndex);
        newsPresenter.setAdRequest(adRequest);
        return newsPresenter;
    }

    /**
     * When params turn off the refresh animation, the toast layout stays hidden whatever is asked.
     */
    private void setToastVisible(boolean visible) {
        if (params != null && !params.mShowRefreshAnim) {
            errorToastLayout.setVisibility(View.GONE);
        } else {
            errorToastLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Registered in initView and unregistered in onDetach. Only full changes, inserts and removals
     * recompute the empty tip.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyTip();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyTip();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyTip();
        }
    };

    /**
     * Only the all category gets banners, and only from BaseNativeData entries, with at most six.
     * Example: eight entries where the first isn't BaseNativeData. The first is skipped, the next
     * six fill the list, and the eighth hits the size check and stops the loop. With no data,
     * bannerItems stays null.
     */
    public void initBanner() {
        if (isAllCategory(categoryName)) {
            List<IDPNativeData> data = params.mBannerDatas;
            if (data != null && data.size() > 0) {
                bannerItems = new ArrayList<>();
                for (IDPNativeData item : data) {
                    if (bannerItems.size() == 6) {      //最多 6 个
                        break;
                    }
                    if (item instanceof BaseNativeData) {
                        bannerItems.add(new BannerFeedWrapper((BaseNativeData) item));
                    }
                }
            }
        }
    }

    private boolean hasBanner() {
        return bannerItems != null && !bannerItems.isEmpty();
    }

    /**
     * Pairs with registerTask in initInterstitialAd; onDetach calls it only for standalone tabs.
     */
    public void releaseInterstitialAd() {
        InsertTimerManager.getInstance().unregisterTask(interstitialAdRequest);
    }

    /**
     * Both ad requests carry params.hashCode() as their params hash, and AdManager releases by
     * that same hash.
     */
    @Override
    public void destroy() {
        super.destroy();

        if (params != null) {
            AdManager.getInstance().release(params.hashCode());
        }
    }

    /**
     * Arguments mean a hosted tab (type 1) with its category and index. Without them the fragment
     * is standalone (type 2), tabIndex stays 0, and the category comes from params or falls back
     * to the all category.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            categoryName = getArguments().getString("key_category");
            tabIndex = getArguments().getInt("key_tabs_index", 0);
            tabType = 1;
        } else {
            categoryName = params == null ? "__all__" : params.mChannelCategory;
            tabType = 2;
        }

        // Order matters: initLogger reads hasBanner, and the ad requests must exist before
        // initView hands adRequest to the adapter.
        initBanner();
        initLogger();
        initAdRequest();
        if(tabIndex == 0)loadCachedNews();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = 23)
    public void initView(View view) {
        // The luck view is added only for standalone tabs whose params don't disable it.
        if (!params.mDisableLuckView && tabType == 2) {
            addLuckView(LuckInfo.createLuckView(getContext(), DPLuck.SCENE_NEWS_FEED_ONE_TAB));
        }

        rootView = findView(R.id.ttdp_root_view);
        recyclerView = (RecyclerView) findView(R.id.ttdp_news_rv);
        refreshLayout = (DPRefreshLayout) findView(R.id.ttdp_news_refresh_layout);
        if (params.mInterceptEvent) {
            refreshLayout.setNeedRequestDisallowIntercept(true);
        }
        errorView = (DPNewsErrorView) findView(R.id.ttdp_news_error_view);
        loadingView = (DPLoadingView) findView(R.id.ttdp_news_loading_view);
        errorToastLayout = (RelativeLayout) findView(R.id.ttdp_news_error_toast_layout);
        toastButton = (Button) findView(R.id.ttdp_news_error_toast_text);

        //根据全局变量设置字体大小
        float textSize = (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) ?
                toastButton.getContext().getResources().getDimension(R.dimen.ttdp_news_toast_text_size_xl) :
                toastButton.getContext().getResources().getDimension(R.dimen.ttdp_news_toast_text_size);
        toastButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        loadingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (params.mRoundCornerStyle) {
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
            rootView.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
        }

        Drawable background = toastButton.getBackground();
        if (background instanceof GradientDrawable) {
            toastBackground = (GradientDrawable) background;
        }

        // Pull-to-refresh is wired only with the refresh animation on. Otherwise refreshView stays
        // null, which the round-corner branch checks.
        if (params != null && params.mShowRefreshAnim) {
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.j() {
                @Override
                public void onRefresh() {
                    ((NewsPresenter) presenter).refresh(categoryName, tabType);
                }
            });
            refreshView = new DPNewsRefreshView(getContext());
            refreshLayout.setRefreshView(refreshView);
        }

        // Round-corner style uses one background color throughout and a 10 dp top margin. The cast
        // expects the refresh layout to sit in a LinearLayout.
        if (params.mRoundCornerStyle) {
            errorToastLayout.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
            ViewGroup.LayoutParams layoutParams = refreshLayout.getLayoutParams();
            if (layoutParams != null) {
                ((LinearLayout.LayoutParams) layoutParams).topMargin = DisplayUtils.dpToPx(10);
            }
            if (refreshView != null) {
                refreshView.setBgColor(R.color.ttdp_meiyou_bg_color);
            }
            recyclerView.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.ttdp_white_color));
        }

        // Inflated without attaching, so refreshLayout takes it as its load view. Its text grows
        // only under the extra-large font.
        loadMoreView = (DPNewsLoadMoreView) LayoutInflater
                .from(getContext()).inflate(R.layout.ttdp_news_loadmore_view, refreshLayout, false);
        //根据全局变量设置字体大小
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            TextView textView = loadMoreView.findViewById(R.id.ttdp_load_more_text);
            textSize = textView.getContext().getResources().getDimension(R.dimen.ttdp_refresh_load_more_text_size_xl);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        refreshLayout.setLoadView(loadMoreView);
        // Load-more can start from this listener or from the scroll listener's bottom callback
        // below; both call the presenter's loadMore.
        refreshLayout.setOnLoadListener(new DPRefreshLayout.i_2() {
            @Override
            public void a() {
                ((NewsPresenter) presenter).loadMore(categoryName, tabType);
            }
        });
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Needs itemListener, adRequest, params and categoryName to be set already, which initData
        // does.
        adapter = new NewsFeedAdapter(getContext(), itemListener, adRequest, params, categoryName);
        // Inserts and removals make the impression tracker start again, because row positions have
        // shifted.
        adapter.setOnDataChangedListener(new ListAdapter.OnDataChangedListener() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                clearImpressions();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                clearImpressions();
            }
        });

        DividerDecoration decoration;
        // Without round corners the divider is inset 16 dp on each side and colored; round-corner
        // style draws no top or bottom divider.
        if(!params.mRoundCornerStyle){
            decoration = new DividerDecoration(1);
        }else{
            decoration = new DividerDecoration(1, DisplayUtils.dpToPx(8), 0);
            decoration.setDrawTop(false);
            decoration.setDrawBottom(false);
        }
        if (!params.mRoundCornerStyle) {
            decoration.setLeftMargin(DisplayUtils.dpToPx(16));
            decoration.setRightMargin(DisplayUtils.dpToPx(16));
            decoration.setColor(getResources().getColor(R.color.ttdp_news_item_divider_color));
        }
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        impressionTracker.setInterval(1000);
        // Shows are reported only for non-video items. Video rows are resumed and paused as they
        // attach and detach, looked up by position in adapter.getItems().
        impressionTracker.attach(recyclerView, new ExposureHelper.Listener() {
            @Override
            public void onFeedShown(@Nullable FavoriteItem item, long lastPlayPosition, long totalDuration) {
                if (item != null && !item.isVideo()) {
                    if (channelLogger != null) {
                        channelLogger.reportShow(item, lastPlayPosition, totalDuration, params == null ? "" : params.mScene, hasBanner(), params.mBannerFromGroupId);
                    }
                }
            }

            @Override
            public void onItemAttached(@Nullable Object data, int position) {
                if (data instanceof FavoriteItem && ((FavoriteItem) data).isVideo()) {
                    ListItem item = adapter.getItems().get(position);
                    if (item instanceof VideoCardItem) {
                        ((VideoCardItem) item).resume();
                    }
                }
            }

            @Override
            public void onItemDetached(@Nullable Object data, int position) {
                if (data instanceof FavoriteItem && ((FavoriteItem) data).isVideo()) {
                    ListItem item = adapter.getItems().get(position);
                    if (item instanceof VideoCardItem) {
                        ((VideoCardItem) item).pause();
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new BaseScrollListener() {
            @Override
            public void onBottomScrolled() {
                super.onBottomScrolled();
                ((NewsPresenter) presenter).loadMore(categoryName, tabType);
            }

            @Override
            public void onScrollIdle() {
                super.onScrollIdle();
                if (newsLogger != null) {
                    newsLogger.reportIdle(params.mScene);
                }
            }

            @Override
            public void onTopReached() {
                super.onTopReached();
                if (params == null || params.mListener == null) {
                    return;
                }
                params.mListener.onDPNewsScrollTop(null);
            }

            @Override
            public int getPreloadOffset() {
                return 3;
            }

            // Both scroll callbacks forward a map to the host listener: the state and category,
            // plus dx and dy on each scroll step.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int state) {
                super.onScrollStateChanged(view, state);
                if (params.mListener != null){
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("scroll_state", state);
                    eventParams.put("category_name", categoryName);
                    params.mListener.onDPNewsOtherE(eventParams);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (params.mListener != null){
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("scroll_state", view.getScrollState());
                    eventParams.put("category_name", categoryName);
                    eventParams.put("dx", dx);
                    eventParams.put("dy", dy);
                    params.mListener.onDPNewsOtherE(eventParams);
                }
            }
        });

        adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, ItemViewHolder holder, int position) {
                Logger2.info("DPNewsOneTabFragment", "onItemClick position = " + position);
            }

            @Override
            public boolean onItemLongClick(View v, Object data, ItemViewHolder holder, int position) {
                Logger2.info("DPNewsOneTabFragment", "onItemLongClick position = " + position);
                return false;
            }
        });

        adapter.registerAdapterDataObserver(adapterObserver);

        // When online it refreshes and hides the error view, but only if a presenter exists. When
        // offline it shows the error toast for 1500 ms.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isActive(getContext())) {
                    if (presenter != null) {
                        ((NewsPresenter) presenter).refresh(categoryName, tabType);
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    showErrorToast();
                    delayedRefresh();
                }
            }
        });

        // Set last, once every view field is assigned, because loadDataIfVisible and onResume read
        // it before touching views.
        viewCreated = true;

        if (!params.mDisableLuckView && tabType == 2) {
            if (LuckInfo.sNewsListener != null) {
                LuckInfo.sNewsListener.onNotifyToast();
            }
        }
    }

    /**
     * The listener is registered on every resume and unregistered only in onDetach.
     */
    @Override
    public void onResume() {
        super.onResume();

        EventBus.getInstance().register(lifecycleListener);
        if (presenter != null) {
            ((NewsPresenter) presenter).setParams(params, categoryName, channelLogger, tabType == 2, extraParams, tabIndex);
            ((NewsPresenter) presenter).setAdRequest(adRequest);
        }
        // For tab index 0, the adapter's contents are replaced by the cached list plus a header
        // each time. The refresh below follows only when the fragment is visible with a view.
        if(tabIndex == 0) {
            if (cachedItems != null && !cachedItems.isEmpty()) {
                adapter.clear();
                adapter.addItems(addHeaderView(new ArrayList<Object>(cachedItems)));
            }
        }
        if (stopRefreshing && viewCreated && presenter != null) {
            ((NewsPresenter) presenter).refresh(categoryName, tabType);
        }
    }



    /**
     * Ignores events while the fragment is not attached. Like and timing events toggle adapter
     * state, task events may show the interstitial, and timed events update an item's status.
     */
    private final EventListener lifecycleListener = new EventListener() {
        @Override
        public void onModel(Event2 event) {
            if (!isAttached()) {
                return;
            }
            if (event instanceof LikeEvent) {
                LikeEvent likeEvent = (LikeEvent) event;
                if (adapter != null) {
                    adapter.setFeedSelected(likeEvent.getStartTime(), likeEvent.isActive());
                }
            } else if (event instanceof TimingModel) {
                TimingModel timingModel = (TimingModel) event;
                if (adapter != null) {
                    adapter.setFeedChecked(timingModel.getDuration(), timingModel.isEnabled());
                }
            } else if (event instanceof TaskModel) {
                TaskModel taskModel = (TaskModel) event;
                if (taskModel.getPayload() != null && interstitialAdRequest != null
                        && taskModel.getCount() == interstitialAdRequest.getId()) {
                    // Standalone tabs show the ad only while visible; hosted tabs ask adCallback,
                    // and without one they show it.
                    boolean allowed = tabType == 2 ? isFragmentVisible() :
                            adCallback != null ? adCallback.check() : true;
                    // Payloads that are not AdView are left in place. Otherwise the ad is shown or
                    // the task's pending action runs, then the payload is cleared so the same
                    // event can't show it twice.
                    if (taskModel.getPayload() instanceof AdView) {
                        if (allowed) {
                            ((AdView) taskModel.getPayload()).show(getHostActivity());
                        } else {
                            taskModel.runPendingAction();
                        }
                        taskModel.setPayload(null);
                    }
                }

            } else if (event instanceof TimedModel) {
                TimedModel sizeModel = (TimedModel) event;
                updateItemStatus(sizeModel.timestamp, sizeModel.retries);
            }
        }
    };

    private NewsFeedAdapter.FeedHost itemListener = new NewsFeedAdapter.FeedHost() {

        @Override
        public void onItemAction(View v, final Object data) {
            // Items that are not FavoriteItem, or any item outside round-corner style, take this
            // path. A null view removes the item at once; otherwise a dislike popup anchored to
            // the view removes it on confirm and shows a toast.
            if (!(data instanceof FavoriteItem) || !params.mRoundCornerStyle) {
                if (v == null) {
                    adapter.removeItem(data);
                } else {
                    DislikeManager.getInstance().show(getHostActivity(), v, new DPDislikeRelativeLayout.a_2() {
                        @Override
                        public void call() {
                            adapter.removeItem(data);
                            ToastUtils.show(AppContextHolder.getContext(),
                                    AppContextHolder.getContext().getResources().getString(R.string.ttdp_dislike_toast));
                        }
                    });
                }
            } else {
                //显示不喜欢的弹框
                final Activity activity = getHostActivity();
                // Round-corner news items with dislike enabled get the label dialog instead. An
                // open dialog is dismissed first, so only one is shown at a time.
                if (activity != null && ((FavoriteItem) data).isDislikeEnabled()) {
                    final FavoriteItem favoriteItem = (FavoriteItem) data;
                    if (dislikeDialog != null) {
                        dislikeDialog.dismiss();
                    }
                    dislikeDialog = DislikeLabelDialog.create(activity, (FavoriteItem) data, null);
                    dislikeDialog.setListener(new DislikeLabelDialog.OnDislikeListener() {
                        @Override
                        public void onItemSelected(DislikeLabel item) {
                            // Sends with params.mChannelCategory rather than categoryName. The row
                            // is removed only after the server call succeeds; on error only a
                            // failure toast is shown.
                            DislikeApi.sendDislike(params.mChannelCategory,
                                    favoriteItem.getGroupId(),
                                    favoriteItem.getItemId(),
                                    new NewsLoadCallback<ConfigResponse>() {
                                        @Override
                                        public void onError(int errCode, String message, @Nullable ConfigResponse errPayload) {
                                            ToastUtils.show(activity, activity.getResources().getString(R.string.ttdp_request_fail_tip));
                                        }

                                        @Override
                                        public void onSuccess(ConfigResponse payload) {
                                            //去除item
                                            adapter.removeItem(data);
                                            ToastUtils.show(activity, activity.getResources().getString(R.string.ttdp_dislike_toast));
                                        }
                                    });
                        }
                    });
                    dislikeDialog.show();
                } else {
                    // Same handling as the first branch, used when there is no activity or the
                    // item has dislike turned off.
                    if (v == null) {
                        adapter.removeItem(data);
                    } else {
                        DislikeManager.getInstance().show(getHostActivity(), v, new DPDislikeRelativeLayout.a_2() {
                            @Override
                            public void call() {
                                adapter.removeItem(data);
                                ToastUtils.show(AppContextHolder.getContext(),
                                        AppContextHolder.getContext().getResources().getString(R.string.ttdp_dislike_toast));
                            }
                        });
                    }
                }
            }
        }

        // Reports progress to channelLogger with the same arguments the impression tracker uses
        // for shows.
        @Override
        public void onProgress(FavoriteItem item, long currentPosition, long totalDuration) {
            if (channelLogger != null) {
                channelLogger.reportShow(item, currentPosition, totalDuration, params == null ? "" : params.mScene, hasBanner(), params.mBannerFromGroupId);
            }
        }

        @Override
        public Activity getActivity() {
            return getHostActivity();
        }

        // Gives the adapter the visibility flag, so it is true only between onVisible and
        // onInvisible.
        @Override
        public boolean isInterceptEnabled() {
            return stopRefreshing;
        }
    };

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_news_frag_one_tab;
    }

    /**
     * Resets the load and view flags so a reattached fragment loads again, cancels pending toast
     * hides and filter removals, and stops the stay logger.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getInstance().unregister(lifecycleListener);
        dataRequested = false;
        viewCreated = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (newsLogger != null) {
            newsLogger.stop();
        }

        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }

        if (tabType == 2) {
            releaseInterstitialAd();
        }
    }

    /**
     * Skips the request when there is no host activity or it is finishing.
     */
    @Override
    public void refresh() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        ((NewsPresenter) presenter).refresh(categoryName, tabType);
    }

    @Override
    public void scrollToTop() {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * stopRefreshing must be true before loadDataIfVisible, which checks it. The stay timer and
     * impression tracking start here too.
     */
    @Override
    public void onVisible() {
        super.onVisible();

        impressionTracker.resume();
        resumeTime = SystemClock.elapsedRealtime();
        stopRefreshing = true;
        loadDataIfVisible();

        if (newsLogger != null) {
            newsLogger.start(params.mScene);
        }

        // onInvisible snapshots the news type, so a change made while hidden (say 0 to 1) triggers
        // exactly one refresh on the next show.
        if (fontStyle != AppConfig.getInstance().getNewsType()) {
            if (presenter != null) {
                ((NewsPresenter) presenter).refresh(categoryName, tabType);
            }
            fontStyle = AppConfig.getInstance().getNewsType();
        }

        // Luck state is refreshed only when the fragment wasn't built with fromCache set.
        if (!fromCache) {
            updateLuckView();
        }

        // For standalone tabs, marks the interstitial task for this params hash as ready;
        // onInvisible clears it.
        if (tabType == 2 && params != null) {
            InsertTimerManager.getInstance().setTaskReady(params.hashCode(), true);
        }
    }

    /**
     * Stops impressions and the stay logger, then reports the stay time. Example: shown at 10 000
     * ms and hidden at 25 000 ms reports 15 000 with firstLoad true the first time, and false
     * after that.
     */
    @Override
    public void onInvisible() {
        super.onInvisible();

        clearImpressions();
        stopRefreshing = false;

        if (newsLogger != null) {
            newsLogger.stop();
        }

        fontStyle = AppConfig.getInstance().getNewsType();

        if (categoryName != null && resumeTime > 0) {
            long dt = SystemClock.elapsedRealtime() - resumeTime;
            // The banner flag and banner group id are sent only for the all category; other
            // categories send false and 0.
            ImpressionStats.report(categoryName, params.mScene, dt, extraParams, firstLoad, isAllCategory(categoryName) && hasBanner(), isAllCategory(categoryName) ? params.mBannerFromGroupId : 0);
            resumeTime = -1;
            firstLoad = false;
        }

        if (!fromCache) {
            AdHelper.getInstance().setAdVisible(false);
            updateLuckView();
        }

        if (tabType == 2 && params != null) {
            InsertTimerManager.getInstance().setTaskReady(params.hashCode(), false);
        }
    }

    /**
     * Recomputes the luck flag on both requests with the current network type, since LuckInfo's
     * callback may have changed since they were built.
     */
    @Override
    public void updateLuckView() {
        if (adRequest != null && params != null) {
            adRequest.setLuck(!params.mDisableLuckView && LuckInfo.sCallback != null, AdHelper.getInstance().getNetworkType());
        }

        if (interstitialAdRequest != null && params != null) {
            interstitialAdRequest.setLuck(!params.mDisableLuckView && LuckInfo.sCallback != null, AdHelper.getInstance().getNetworkType());
        }
    }

    @Override
    public void onChannelsChanged(boolean refresh, List dataList) {
        // A throwing host callback is caught and logged, so the toast and list update below still
        // run.
        if (refresh && params != null && params.mListener != null) {
            try {
                params.mListener.onDPRefreshFinish();
                Logger2.info("DPNewsOneTabFragment","onDPRefreshFinish");
            } catch (Throwable t) {
                Logger2.warn("DPNewsOneTabFragment","error occurred: IDPNewsListener.onDPRefreshFinish()", t);
            }
        }

        // On a refresh with no list, the toast tells being offline apart from having nothing new.
        // A load-more shows a toast only when offline.
        if (refresh) {
            if (dataList == null) {
                if (!NetworkUtils.isActive(getContext())) {     //无网络
                    showErrorToast();
                } else {
                    showNoUpdateToast();
                }
            } else {
                if (dataList.isEmpty()) {
                    showNoUpdateToast();
                } else {
                    showUpdateToast(dataList);
                }
            }
        } else {
            if (!NetworkUtils.isActive(getContext())) {
                showErrorToast();
            }
        }

        // Every result, refresh or load-more, stops the indicators, schedules the toast to hide
        // after 1500 ms and hides the loading view.
        finishRefreshing();
        delayedRefresh();
        hideLoadingView();
        // A refresh's result replaces whatever the adapter holds, and a non-empty load-more result
        // is appended. The filter starts first, and its removals arrive later
        // through mainHandler.
        if (dataList != null && !dataList.isEmpty()) {
            filterNews(dataList);
            if (refresh && adapter.getItemCount() > 0) {
                adapter.clear();
            }

            // On a refresh the clear above empties the adapter, so addHeaderView puts the banner
            // or stick view back on top. A load-more leaves the adapter non-empty, so no header is
            // added.
            adapter.addItems(addHeaderView(dataList));
        }
    }

    /**
     * Set only by the two-argument constructor; when true, onVisible and onInvisible skip the
     * luck-view and ad-visibility updates.
     */
    private boolean fromCache = false;

    /**
     * Same setup as the other constructor, plus the fromCache flag.
     */
    public FeedSettings(@NonNull DPWidgetNewsParams params, boolean fromCache) {
        this.params = params;
        initParams();
        this.fromCache = fromCache;
    }
}
