/*
 * Shows a two-column grid of video items in a fragment, with pull-to-refresh, load-more on scroll,
 * a dislike flow and an ad slot shared with the list. GridPresenter does the loading and reports
 * back through onDataLoaded, which fills GridAdapter and sets the refresh, progress and error
 * views. The ad slot, the scene string and gridParams are shared by the presenter, the adapter and
 * the logging calls, and applySceneParams pushes changes to all three. setGridParams must be
 * called before initData and initView, because both read gridParams fields without a null check.
 * The show, hide and detach callbacks pair up the network listener, the stats tracker, the
 * exposure tracker and the event-bus listeners.
 */
package app.grid;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPToastType;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.core.business.view.DPErrorView;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.business.view.refresh.DPDmtRefreshView;
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.alralin.nounsdk.noun_lite.R;

import app.feature.content.video.ad.AdManager;
import app.feature.content.video.ad.AdSlotInfo;
import app.feature.content.video.adapter.BaseRecyclerAdapter;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.feature.content.video.decoration.GridItemDecoration;
import app.model2.LikeEvent;
import app.model2.PairModel;
import app.model2.ShellModel;
import app.feature.content.video.helper.ScenePolicy;
import app.feature.content.video.helper.ToastUtils;
import app.feature.content.video.holder.ReasonViewHolder;
import app.feature.content.video.image.ImageLoader;
import app.feature.content.video.model.FavoriteItem;
import app.feature.content.video.stats.EventSender;
import app.feature.content.video.track.ExposureHelper;
import app.feature.content.video.track.StayTimeLogger;
import app.sdk.core.base.biz.AdHelper;
import app.sdk.core.base.biz.net.NetworkChangeListener;
import app.sdk.core.base.biz.ui.page.BaseDetailFragment;
import app.dislike.DislikeManager;
import app.scroll.ScrollListener;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;
import app.util2.Logger2;
import com.bytedance.ug.sdk.alvenix.utils.WeakHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridFragment extends BaseDetailFragment<GridPresenter> implements GridContract.GridView, WeakHandler.IHandler {

    /**
     * Marks when the fragment was shown, with -1 as the unset value; onFragmentHide logs stay time
     * only when this is positive and then resets it, so a hide without a show before it logs
     * nothing.
     */
    private long startTime = -1L;
    /**
     * Category from applySceneParams, which falls back to "hotsoon_video" when ScenePolicy returns
     * an empty value; it is passed to the presenter, the adapter, the ad slot and every log call.
     */
    private String scene;
    private DPErrorView errorView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private DPRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private EventSender statsTracker;
    private GridAdapter adapter;
    private DPWidgetGridParams gridParams;
    private final ExposureHelper exposureTracker = new ExposureHelper();
    /**
     * Runs on the main looper and sends messages back to handleMsg on this fragment; used only for
     * the delayed message 100.
     */
    private WeakHandler uiHandler = new WeakHandler(Looper.getMainLooper(), this);
    private AdSlotInfo adRequest;
    /**
     * The last clicked cell and its item, stored by setClickedItem so that likeEventListener can
     * update that one cell's like label.
     */
    private ReasonViewHolder mLikeClickedView;
    private FavoriteItem mLikeClickedItem;

    /**
     * A null view removes the item at once with no dialog. Otherwise removal, the dislike log and
     * the toast happen only inside the dialog's callback, using the position captured when the
     * dislike started.
     */
    private GridAdapter.DislikeCallback callback = new GridAdapter.DislikeCallback() {
        @Override
        public void onDislike(View view, final int position, final FavoriteItem itemData) {
            if (view == null) {
                adapter.removeItem(position);
                return;
            }
            DislikeManager.getInstance().show(getHostActivity(), view, new DPDislikeRelativeLayout.a_2() {
                @Override
                public void call() {
                    adapter.removeItem(position);
                    StayTimeLogger.logDislike(scene, gridParams.mScene, null, itemData, 1, 0, "list");
                    ToastUtils.show(AppContextHolder.getContext(), AppContextHolder.getContext().getResources().getString(R.string.ttdp_dislike_toast));
                }
            });
        }
    };

    /**
     * Handles two event types. A LikeEvent updates the stored clicked cell only when its group id
     * matches the stored item, and the label is built from the stored item's like count, not from
     * the event. A PairModel replaces its first item in the list with its second.
     */
    private EventListener likeEventListener = new EventListener() {
        @Override
        public void onModel(Event2 event) {
            if (event instanceof LikeEvent) {
                LikeEvent likeEvent = (LikeEvent) event;
                if (mLikeClickedItem != null && mLikeClickedView != null
                        && likeEvent.getGroupId() == mLikeClickedItem.getGroupId()) {
                        mLikeClickedView.setText(R.id.ttdp_grid_item_like, FormatUtils.formatCount(mLikeClickedItem.getLikeCount(), 2) + "赞");
                }
            } else if (event instanceof PairModel) {
                PairModel pairModel = (PairModel) event;
                FavoriteItem fromItem = pairModel.getFirst();
                FavoriteItem toItem = pairModel.getSecond();
                if (fromItem == null) {
                    return;
                }
                if (adapter != null) {
                    // Stays -1 when no FavoriteItem with fromItem's group id is in the list, so
                    // nothing is inserted.
                    int replacePosition = -1;
                    List<Object> items = adapter.getItems();
                    for (int i = 0; i < items.size(); i++) {
                        Object item = items.get(i);
                        if (item instanceof FavoriteItem && fromItem.getGroupId() == ((FavoriteItem) item).getGroupId()) {
                            // With card style 2 the item is taken out of the backing list directly
                            // and only that removal is announced, so the same index can take
                            // toItem; other styles go through removeItem and never insert a
                            // replacement.
                            if (gridParams.mCardStyle == 2) {
                                adapter.getItems().remove(i);
                                adapter.notifyItemRemoved(i);
                            } else {
                                adapter.removeItem(i);
                            }
                            replacePosition = i;
                            // Only the first item with a matching group id is replaced.
                            break;
                        }
                    }
                    if (replacePosition >= 0 && toItem != null) {
                        if (gridParams.mCardStyle == 2) {
                            adapter.insert(replacePosition, toItem);
                        }
                    }
                    // Runs even when no item matched, so any PairModel with a non-null first item
                    // triggers a full rebind.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Only range-change notifications are handled. The progress bar is hidden once the adapter has
     * any item and shown again when the count is zero. Inserts and removals use the observer's
     * default no-op callbacks.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (adapter == null) {
                return;
            }
            if (getHostActivity() == null || getHostActivity().isFinishing()) {
                return;
            }
            if (adapter.getItemCount() > 0) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * When offline it schedules message 100 for 2000 ms later; coming back online cancels it, so
     * the toast is skipped if the network returns within two seconds. The flag passed to the error
     * view depends on whether the previous type was 0.
     */
    private final NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChanged(int previousType, int currentType) {
            if (!NetworkUtils.isActive(getContext())) {
                if (previousType != 0) {
                    errorView.d(false);
                } else {
                    errorView.d(true);
                }
                // message 100 shows the network error toast, see handleMsg
                uiHandler.sendEmptyMessageDelayed(100, 2000);
            } else {
                uiHandler.removeMessages(100);
                errorView.d(false);
                // Any current type other than 1 shows the ttdp_str_no_wifi_tip toast while online.
                if (currentType != 1) {
                    ToastUtils.show(AppContextHolder.getContext(), getResources().getString(R.string.ttdp_str_no_wifi_tip));
                }
                // Reloads only when the network type really changed and the list is still empty.
                // loadData calls this listener with equal types, so that call never reloads from
                // here.
                if (previousType != currentType) {
                    if (adapter != null && adapter.getItemCount() <= 0 && NetworkUtils.isActive(getContext())) {
                        mPresenter.loadRefresh(false);
                    }
                }
            }
        }
    };

    /**
     * A ShellModel event reapplies the scene parameters. The listener is registered in loadData
     * and unregistered in onDetach.
     */
    private final EventListener reloadListener = new EventListener() {
        @Override
        public void onModel(Event2 event) {
            if (event instanceof ShellModel) {
                applySceneParams();
            }
        }
    };

    public void setGridParams(@NonNull DPWidgetGridParams params) {
        this.gridParams = params;
    }

    /**
     * Resolves the scene and pushes it, together with gridParams and the ad slot, to each part
     * that already exists. The null checks let this run before the presenter, the adapter or the
     * ad slot are built. For example, an empty result from ScenePolicy becomes "hotsoon_video"
     * everywhere.
     */
    private void applySceneParams() {
        scene = ScenePolicy.getCategory(gridParams == null ? "" : gridParams.mScene);
        if (TextUtils.isEmpty(scene)) {
            scene = "hotsoon_video";
        }
        if (adRequest != null) {
            adRequest.setCategory(scene);
        }
        if (mPresenter != null) {
            mPresenter.setParams(gridParams, scene);
            mPresenter.setAdSlot(adRequest);
        }
        if (adapter != null) {
            adapter.updateParams(gridParams, scene, adRequest);
        }
    }

    @Override
    public GridPresenter createPresenter() {
        return createGridPresenter();
    }

    /**
     * Uses the current scene and ad slot, which are still null if this runs before initData;
     * loadData and applySceneParams pass them to the presenter again later.
     */
    public GridPresenter createGridPresenter() {
        GridPresenter presenter = new GridPresenter();
        presenter.setParams(gridParams, scene);
        presenter.setAdSlot(adRequest);
        return presenter;
    }

    @Override
    public void backRefresh() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (mPresenter != null) {
            ToastUtils.show(AppContextHolder.getContext(), getResources().getString(R.string.ttdp_back_tip));
            mPresenter.loadRefresh(true);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Uses gridParams.hashCode() as the key, the same value initAdRequest passes as the slot's
        // host hash.
        if (gridParams != null) {
            AdManager.getInstance().release(gridParams.hashCode());
        }
    }

    @Override
    public void onDataLoaded(int error, boolean isRefresh, boolean isPreloading, List list) {
        if ((error == -4 || error == -1) && !isPreloading) {
            ToastUtils.show(AppContextHolder.getContext(), getResources().getString(R.string.ttdp_str_network_error_retry));
        }
        if (isRefresh && gridParams != null && gridParams.mListener != null) {
            try {
                gridParams.mListener.onDPRefreshFinish();
                Logger2.debug("DPGridFragment", "onDPRefreshFinish");
            } catch (Throwable e) {
                Logger2.error("DPGridFragment", "error occurred: IDPGridListener.onDPRefreshFinish()", e);
            }
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // A null or empty list leaves the current items in place; for example, a refresh that
        // returns nothing keeps the old grid instead of clearing it.
        if (list != null && !list.isEmpty()) {
            // A refresh replaces the items and jumps to the top; a load-more only appends.
            if (isRefresh) {
                adapter.clearItems();
            }
            adapter.addItems(list);
            if (isRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }
        if (adapter != null) {
            // The error view gets the empty state, and an empty list also hides the progress bar
            // so a failed first load does not leave the spinner running.
            boolean empty = adapter.getItemCount() <= 0;
            errorView.d(empty);
            if (empty) {
                progressBar.setVisibility(View.GONE);
            }
        }
        // Runs for every result; preloadImages returns at once on a null list.
        preloadImages(list);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        applySceneParams();
        initAdRequest();
        String statsType = gridParams.mCardStyle == 2 ? "video_double_feed" : "nine_block";
        if (statsTracker == null) {
            statsTracker = new EventSender(mPageSource, scene, statsType, null);
        }
    }

    @Override
    public void initView(View view) {
        if (!gridParams.mDisableLuckView) {
            View luckView = LuckInfo.createLuckView(getContext(), DPLuck.SCENE_GRID);
            addLuckView(luckView);
        }
        refreshLayout = (DPRefreshLayout) findById(R.id.ttdp_grid_refresh);
        refreshLayout.setIsCanSecondFloor(false);
        refreshLayout.setRefreshEnable(gridParams.mEnableRefresh);
        // Refresh sizes and the pull listener are set only when refresh is enabled, but the
        // load-more listener below is always attached.
        if (gridParams.mEnableRefresh) {
            refreshLayout.setRefreshHeight(DisplayUtils.dp2px(50));
            refreshLayout.setPullToRefreshHeight(DisplayUtils.dp2px(55));
            refreshLayout.setRefreshOffset(DisplayUtils.dp2px(22));
            refreshLayout.setRefreshView(new DPDmtRefreshView(getContext()));
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.j() {
                @Override
                public void onRefresh() {
                    // No load starts while offline, so onDataLoaded will never reset the
                    // indicators; they are reset here instead.
                    if (!NetworkUtils.isActive(AppContextHolder.getContext())) {
                        ToastUtils.show(AppContextHolder.getContext(), getResources().getString(R.string.ttdp_str_refresh_error_retry));
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                        return;
                    }
                    mPresenter.loadRefresh(false);
                    DisplayMode.getInstance().logRefresh(gridParams, scene);
                }
            });
        }
        refreshLayout.setOnLoadListener(new DPRefreshLayout.i_2() {
            @Override
            public void a() {
                mPresenter.loadMore(false);
            }
        });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
        // Card style 2 gets 10 dp side margins around the refresh layout; other styles get none.
        if (gridParams.mCardStyle == 2) {
            params.leftMargin = DisplayUtils.dp2px(10);
            params.rightMargin = DisplayUtils.dp2px(10);
        } else {
            params.leftMargin = DisplayUtils.dp2px(0);
            params.rightMargin = DisplayUtils.dp2px(0);
        }
        refreshLayout.setLayoutParams(params);
        progressBar = (ProgressBar) findById(R.id.ttdp_grid_progress);
        errorView = (DPErrorView) findById(R.id.ttdp_grid_error_view);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isActive(AppContextHolder.getContext())) {
                    errorView.d(false);
                    mPresenter.loadRefresh(false);
                } else {
                    ToastUtils.show(AppContextHolder.getContext(), getResources().getString(R.string.ttdp_str_no_network_tip));
                }
            }
        });
        recyclerView = (RecyclerView) findById(R.id.ttdp_grid_recycler_view);
        // The adapter takes the current ad slot and scene; later changes reach it through
        // updateParams in applySceneParams.
        adapter = new GridAdapter(getContext(), callback, gridParams, recyclerView, this.adRequest, scene);
        recyclerView.setAdapter(adapter);
        // Card style 2 uses a two-column vertical staggered grid with gap handling off and no move
        // animation time; other styles use a two-column GridLayoutManager with GridItemDecoration.
        if (gridParams.mCardStyle == 2) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                itemAnimator.setMoveDuration(0);
            }
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.addItemDecoration(new GridItemDecoration(getContext()));
        }
        recyclerView.setLayoutManager(layoutManager);
        // Reaching the bottom calls loadMore(true), while the refresh layout's load listener calls
        // loadMore(false); the preload offset returned below is 4.
        recyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            public void onBottomScrolled() {
                super.onBottomScrolled();
                mPresenter.loadMore(true);
            }

            @Override
            public void onScrollIdle() {
                super.onScrollIdle();
                if (statsTracker != null) {
                    statsTracker.onScrolled(gridParams.mScene);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Span assignments are cleared on each scroll state change, and again in
                // onFragmentShow.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
                }
            }

            @Override
            public int getPreloadOffset() {
                return 4;
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, ReasonViewHolder holder, int pos) {
                // Only FavoriteItem data opens a page; any other clicked data is ignored.
                if (!(data instanceof FavoriteItem)) {
                    return;
                }
                FavoriteItem item = (FavoriteItem) data;
                Logger2.debug("DPGridFragment", "click grid item, start author detail page");
                // Card style 2 and other styles call different DPDrawPlayActivity entry points
                // with the same arguments.
                if (gridParams.mCardStyle == 2) {
                    DPDrawPlayActivity.d0(item, gridParams.mDrawAdCodeId, gridParams.mDrawNativeAdCodeId, gridParams.mScene, gridParams.mListener, gridParams.mAdListener, gridParams.mReportTopPadding, gridParams.mDisableLuckView);
                } else {
                    DPDrawPlayActivity.W(item, gridParams.mDrawAdCodeId, gridParams.mDrawNativeAdCodeId, gridParams.mScene, gridParams.mListener, gridParams.mAdListener, gridParams.mReportTopPadding, gridParams.mDisableLuckView);
                }
                // Stores the cell so that like events from the opened page can update its label.
                setClickedItem(item, holder);
                // The map carries only group_id and goes to the host listener, and to the global
                // luck listener only when the luck view is not disabled.
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", item.getGroupId());
                if (gridParams != null && gridParams.mListener != null) {
                    gridParams.mListener.onDPGridItemClick(map);
                }
                if (LuckInfo.sGridListener != null && (gridParams == null || !gridParams.mDisableLuckView)) {
                    LuckInfo.sGridListener.onDPGridItemClick(map);
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object data, ReasonViewHolder holder, int pos) {
                return false;
            }
        });
        // Registered once the adapter exists and removed in onDetach.
        adapter.registerAdapterDataObserver(adapterObserver);
        // 1000 is passed as the minimum visible time; exposures are logged through DisplayMode,
        // and the visible and invisible callbacks do nothing.
        exposureTracker.setMinVisibleTime(1000);
        exposureTracker.bind(recyclerView, new ExposureHelper.ImpressionListener() {
            @Override
            public void onVideoExposed(@Nullable FavoriteItem video, long enterTime, long enterPos) {
                DisplayMode.getInstance().logExposure(scene, video, enterTime, enterPos, gridParams == null ? "" : gridParams.mScene);
            }

            @Override
            public void onItemVisible(@Nullable Object data, int position) {
            }

            @Override
            public void onItemInvisible(@Nullable Object data, int position) {
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        EventBus.getInstance().register(reloadListener);
        if (mPresenter != null) {
            mPresenter.setParams(gridParams, scene);
            mPresenter.setAdSlot(adRequest);
        }

        int currentNetType = NetworkUtils.getNetworkType(getContext());
        networkListener.onNetworkChanged(currentNetType, currentNetType);
        mPresenter.loadRefresh(false);
    }

    @Override
    public Object getContentLayout() {
        return R.layout.ttdp_frag_grid;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().unregister(reloadListener);
        DPGlobalReceiver.c(networkListener);
        EventBus.getInstance().unregister(likeEventListener);
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (statsTracker != null) {
            statsTracker.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.loadRefresh(false);
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing before initView has created the layout manager.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        exposureTracker.resume();
        if (gridParams != null) {
            IDPGridListener listener = gridParams.mListener;
            if (listener != null) {
                listener.onDPClientShow(null);
            }
        }
        DPGlobalReceiver.b(networkListener);

        if (statsTracker != null) {
            statsTracker.start(gridParams.mScene);
        }

        if (NetworkUtils.isActive(getContext())) {
            if (adapter != null && adapter.getItemCount() <= 0) {
                if (mPresenter != null) {
                    mPresenter.loadRefresh(false);
                }
            }
        }
        if (scene != null && gridParams != null) {
            StayTimeLogger.logClickCategory(scene, null, gridParams.mScene, "click_category", "", "others", null);
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        }
        if (gridParams != null) {
            // Uses elapsedRealtime, so changes to the wall clock do not affect the logged stay
            // time.
            startTime = SystemClock.elapsedRealtime();
        }
        refreshLuckState();
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        exposureTracker.pause();
        DPGlobalReceiver.c(networkListener);
        if (statsTracker != null) {
            statsTracker.stop();
        }
        if (gridParams != null && scene != null && startTime > 0) {
            long duration = SystemClock.elapsedRealtime() - startTime;
            StayTimeLogger.logStayCategory(scene, gridParams.mCardStyle == 1 ? "grid" : "video_double_feed", gridParams.mScene, duration, null);
            startTime = -1L;
        }
        AdHelper.getInstance().setActive(false);
        refreshLuckState();
    }

    private void initAdRequest() {
        // Null params give an empty code id, a hash of 0 and an empty scene for the slot.
        String gridCodeId = gridParams == null ? "" : gridParams.mGridAdCodeId;
        int hash = gridParams == null ? 0 : gridParams.hashCode();

        // half the screen width, in dp
        int view = DisplayUtils.px2dp(DisplayUtils.getScreenWidth(AppContextHolder.getContext()) / 2.0f);
        // With card style 2, 22 dp is taken off half the screen width; for example, 180 dp becomes
        // 158, and the height below becomes (int)(158 * 1.61497326203) = 255. Other styles keep
        // the full half width and a height of 0.
        if (gridParams != null && gridParams.mCardStyle == 2) {
            view -= 22;
        }
        int height = 0;
        if (gridParams != null && gridParams.mCardStyle == 2) {
            height = (int) (view * 1.61497326203f);
        }
        // The slot gets the scene resolved by applySceneParams, which initData runs before this
        // method.
        adRequest = AdSlotInfo.create(gridParams != null ? gridParams.mScene : "")
                .setCodeId(gridCodeId)
                .setExtra(null)
                .setHostHash(hash)
                .setCategory(scene)
                .setWidth(view)
                .setHeight(height);
        // Registered with type 2, and the luck state is set before preload so the preload request
        // carries it.
        AdManager.getInstance().register(2, adRequest, gridParams != null ? gridParams.mAdListener : null);
        refreshLuckState();
        AdManager.getInstance().preload(adRequest, 0);
    }

    @Override
    public void refreshLuckState() {
        if (adRequest != null && gridParams != null) {
            adRequest.setLuckState(!gridParams.mDisableLuckView && LuckInfo.sCallback != null, AdHelper.getInstance().isActive());
        }
    }

    @Override
    public void handleMsg(Message message) {
        if (message.what == 100) {
            ToastUtils.showWithType(AppContextHolder.getContext(), getResources().getString(R.string.ttdp_str_network_error), DPToastType.NETWORK_ERROR);
        }
    }

    private void setClickedItem(FavoriteItem item, ReasonViewHolder holder) {
        // Replaces any earlier clicked item, so only the latest clicked cell is kept. The like
        // listener is registered on every click.
        mLikeClickedItem = item;
        mLikeClickedView = holder;
        EventBus.getInstance().register(likeEventListener);
    }

    /**
     * Skips items that are not FavoriteItem and covers with an empty URL, and asks ImageLoader to
     * preload the rest.
     */
    private void preloadImages(List<Object> list) {
        if (null == list) {
            return;
        }
        for (Object item : list) {
            if (item instanceof FavoriteItem) {
                FavoriteItem favoriteItem = (FavoriteItem) item;
                if (!TextUtils.isEmpty(favoriteItem.getCoverUrl())) {
                    ImageLoader.with(AppContextHolder.getContext()).load(favoriteItem.getCoverUrl()).preload();
                }
            }
        }
    }
}
