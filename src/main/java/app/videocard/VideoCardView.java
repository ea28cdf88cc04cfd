/*
 * Shows a horizontal card of video items in a RecyclerView inside an over-scroll layout, and opens
 * a draw-play page from an item click, a title click, or a swipe far enough past the end. create
 * runs initData, which stores the lists and settings and then runs setup. setup builds the views
 * and listeners, wraps items with a header and footer as the adapter data, and then makes the
 * event tracker from cardType. Item removals and replacements are applied to the adapter and to
 * items at the same index. While attached, the view listens on the EventBus for target,
 * replacement and insertion events, and refreshes the exposure helper on any adapter change.
 */
package app.videocard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.view.DPOverScrollLayout;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.business.view.rv.DPHorizontalRecyclerView;
import com.alralin.nounsdk.noun_lite.R;

import app.ad.AdSlotInfo;
import app.adapter.BaseRecyclerAdapter;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.decoration.DividerDecoration;
import app.dislike.DislikeManager;
import app.exposure.ExposureHelper;
import app.exposure.FeedEventReporter;
import app.holder.ReasonViewHolder;
import app.model.AdServiceProvider;
import app.model.CardHeader;
import app.model.ContentItem;
import app.model.DrawData;
import app.entity.FavoriteItem;
import app.model2.OwnerModel;
import app.model2.PairModel;
import app.model2.RatioModel;
import app.model2.TargetModel;
import app.policy.ItemHelper;
import app.scroll.ScrollListener;
import app.log.EventSender;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCardView extends FrameLayout {
    private DPWidgetVideoCardParams params;
    /**
     * Exists only when an impression listener was given, which is why every use checks for null.
     */
    @Nullable
    private ExposureHelper autoScroller;
    private DPOverScrollLayout overScrollLayout;
    private DPHorizontalRecyclerView recyclerView;
    private TextView titleView;
    private ImageView dislikeButton;
    private RelativeLayout titleLayout;
    private LinearLayoutManager layoutManager;
    private VideoCardAdapter adapter;

    /**
     * Mixed raw list shown by the adapter. When it is non-empty, setup puts a CardHeader first and
     * a DrawData last, around FavoriteItem entries and other objects.
     */
    private List items;
    /**
     * Only checked by buildPlayList, which returns null when this list is null or empty.
     */
    private List secondaryItems;
    /**
     * Index into items of the last clicked or targeted item; the target event scrolls back to it.
     */
    private int currentPosition = 0;
    private String pageSource;

    private AdSlotInfo adRequest;

    private int cardType;
    /**
     * Pull progress past the end of the card as a fraction of a fixed distance; 0.5 or more opens
     * the play page.
     */
    private float scrollProgress;

    private ExposureHelper.ImpressionListener impressionListener;

    /**
     * Created once by initAdTracker and needed by openDrawPlayPage.
     */
    private EventSender adTracker;

    public VideoCardView(@NonNull Context context) {
        super(context);
    }

    /**
     * The lists and settings are all stored before setup runs, because setup builds the adapter
     * and adds the header and footer from them.
     */
    public static VideoCardView create(Context context, DPWidgetVideoCardParams params, List<Object> liveData, List<Object> data, int cardType, AdSlotInfo adRequest, String source, ExposureHelper.ImpressionListener impressionListener) {
        VideoCardView videoCardView = new VideoCardView(context);
        videoCardView.initData(liveData, data, params, cardType, adRequest, source, impressionListener);
        return videoCardView;
    }

    /**
     * Runs only while adTracker is null. cardType 1 or 4 gives cross_card_1_4, 2 gives
     * cross_card_2_4, and 3 gives cross_card_custom; any other value keeps the cross_card_1_4
     * default.
     */
    private void initAdTracker() {
        if (adTracker == null) {
            // 分别输出正确的场景值
            String scene = "cross_card_1_4";
            switch (cardType) {
                case 1:
                case 4:
                    scene = "cross_card_1_4";
                    break;
                case 2:
                    scene = "cross_card_2_4";
                    break;
                case 3:
                    scene = "cross_card_custom";
                    break;
            }
            adTracker = new EventSender(null, pageSource, scene, null);
        }
    }

    /**
     * True only when the adapter data holds no FavoriteItem and no ContentItem; for example, a
     * list of just a header, a footer and ads. The first match ends the scan.
     */
    private boolean canInsertAd() {
        boolean canInsert = true;
        for (Object d : adapter.getData()) {
            if (d instanceof FavoriteItem || d instanceof ContentItem) {
                canInsert = false;
                break;
            }
        }
        return canInsert;
    }

    public void stopAutoScroll() {
        if (autoScroller != null) {
            autoScroller.release();
        }
    }

    public void pauseAutoScroll() {
        if (autoScroller != null) {
            autoScroller.refresh();
        }
    }

    /**
     * Animates the item at pos from its current screen x to offset dx over 200 with a linear
     * interpolator, re-applying scrollToPositionWithOffset on every frame. For example, an item at
     * x 300 with dx 40 passes through the values 300 down to 40. Does nothing when the item is not
     * laid out.
     */
    private void smoothScrollTo(int pos, int dx) {
        if (layoutManager == null) {
            return;
        }
        View child = layoutManager.findViewByPosition(pos);
        if (child == null) {
            return;
        }
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        ValueAnimator animator = ValueAnimator.ofInt(location[0], dx);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                layoutManager.scrollToPositionWithOffset(pos, x);
            }
        });
        animator.start();
    }

    /**
     * Expects params and adTracker to be set, since both are read directly. The tracker scene is
     * switched to the params scene first. A null or empty list is still passed on, and the report
     * then gets a null item.
     */
    private void openDrawPlayPage(List<FavoriteItem> items, int pos) {
        DPWidgetVideoCardParams params = this.params;
        adTracker.setScene(params.mScene);
        DPDrawPlayActivity.b0(items, params.mVideoCardInnerAdCodeId, params.mVideoCardInnerNativeAdCodeId, pos, params.mScene, params.mListener, params.mAdListener, params.mReportTopPadding, cardType, params.mDisableLuckView);
        FavoriteItem draw = null;
        if (items != null && !items.isEmpty()) {
            draw = items.get(0);
        }
        FeedEventReporter.report(pageSource, params.mComponentPosition, params.mScene, draw, null);
    }

    /**
     * Fields are assigned before setup because initViews reads params, cardType, adRequest,
     * pageSource and the impression listener while it builds the views and the adapter.
     */
    private void initData(List liveData, List data, DPWidgetVideoCardParams params, int cardType, AdSlotInfo adRequest, String source, ExposureHelper.ImpressionListener impressionListener) {
        items = data;
        secondaryItems = liveData;
        this.params = params;
        this.cardType = cardType;
        this.adRequest = adRequest;
        this.pageSource = source;

        this.impressionListener = impressionListener;
        setup();
    }

    /**
     * Order matters: initViews creates the adapter that addHeaderAndFooter fills, and
     * initAdTracker reads cardType and pageSource, which are already stored.
     */
    private void setup() {
        initViews();
        addHeaderAndFooter();
        initAdTracker();
    }

    private void initViews() {
        // The extra-large font layout is used only for card type 1.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL && cardType == 1) {
            View.inflate(AppContextHolder.getContext(), R.layout.ttdp_video_card_view_xl_font, this);
        } else {
            View.inflate(AppContextHolder.getContext(), R.layout.ttdp_video_card_view, this);
        }
        overScrollLayout = (DPOverScrollLayout) findViewById(R.id.ttdp_scroll_layout);
        recyclerView = (DPHorizontalRecyclerView) findViewById(R.id.ttdp_video_card_rv);
        //init曝光监听
        if (impressionListener != null) {
            autoScroller = new ExposureHelper();
            autoScroller.setInterval(1000);
            autoScroller.attach(recyclerView, impressionListener);
        }

        titleView = (TextView) findViewById(R.id.ttdp_video_card_title_tv);
        dislikeButton = (ImageView) findViewById(R.id.ttdp_video_card_dislike);
        titleLayout = (RelativeLayout) findViewById(R.id.ttdp_video_card_title_layout);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new VideoCardAdapter(getContext(), params, adRequest, adapterClickListener, recyclerView, cardType, pageSource);
        // Any insert or remove releases the exposure helper, while a plain change does nothing
        // here.
        adapter.setDataChangeListener(new BaseRecyclerAdapter.DataChangeListener() {
            @Override
            public void onChanged() {
            }

            @Override
            public void onInserted(int start, int count) {
                if (autoScroller != null) {
                    autoScroller.release();
                }
            }

            @Override
            public void onRemoved(int start, int count) {
                if (autoScroller != null) {
                    autoScroller.release();
                }
            }
        });
        if (params != null && params.mIsHideTitle) {
            titleLayout.setVisibility(GONE);
        }
        Drawable moreIcon = getResources().getDrawable(R.drawable.ttdp_more_left);
        moreIcon.setBounds(0, 0, DisplayUtils.dp2px(16f), DisplayUtils.dp2px(16f));
        titleView.setCompoundDrawables(null, null, moreIcon, null);
        //set layoutManager
        DividerDecoration decoration = new DividerDecoration(0);
        decoration.setColor(getResources().getColor(R.color.ttdp_transparent_color));
        decoration.setSize((int) getResources().getDimension(R.dimen.ttdp_video_card_item_divider_width));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // Custom cards (type 3) with a positive card height get that height in dp. Type 3
        // therefore expects non-null params.
        if (cardType == 3 && params.mCardHeight > 0) {
            LinearLayout.LayoutParams recyclerViewLayoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            recyclerViewLayoutParams.height = DisplayUtils.dp2px(params.mCardHeight);
            recyclerView.setLayoutParams(recyclerViewLayoutParams);
        }
        //set listener

        overScrollLayout.setScrollListener(new DPOverScrollLayout.a_2() {
            @Override
            public void a(int delta, boolean last) {
                if (delta > 0) {
                    return;
                }
                float ratio = Math.abs(delta) / (float) DisplayUtils.dp2px(40f);
                scrollProgress = ratio;
                if (!last) {
                    RatioModel.create().setRatio(ratio).post();
                    return;
                }
                if (scrollProgress >= 0.5f && last) {
                    openDrawPlayPage(buildPlayList(null), 16);
                    scrollProgress = 0;
                    if (params != null && params.mListener != null) {
                        params.mListener.onDPLSwipeEnter();
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RatioModel.create().setRatio(0).post();
                        }
                    }, 1000);
                }
            }
        });

        recyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            public void onVisibilityChanged(boolean isStart, int position) {
                // Snaps the card when scrolling settles. With 10 items and isStart, position 7
                // (7+2 is the last index 9) jumps the last item to screen width minus 20 dp. When
                // isStart is false, positions 7 or 8 do the same. Any other position animates that
                // item, or the next one when isStart is false, to the item offset.
                super.onVisibilityChanged(isStart, position);
                int count = layoutManager.getItemCount();
                if (isStart) {
                    if (position + 2 == count - 1) {
                        layoutManager.scrollToPositionWithOffset(count - 1, DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - DisplayUtils.dp2px(20.0f));
                    } else {
                        smoothScrollTo(position, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                } else {
                    if (position + 1 == count - 1 || position + 1 == count - 2) {
                        layoutManager.scrollToPositionWithOffset(count - 1, DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - DisplayUtils.dp2px(20.0f));
                    } else {
                        smoothScrollTo(position + 1, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                }
            }

            @Override
            public void onItemVisibility(int position, boolean isStart) {
                super.onItemVisibility(position, isStart);
                // position is used here as a pixel x. The ratio is screen width minus position
                // minus 20 dp, then divided by 65 dp. At a density of 3 on a 1080 px screen, x 800
                // gives 220 px over 195 px, about 1.13.
                float ratio = (DisplayUtils.getScreenWidth(getContext()) - position) - DisplayUtils.dp2px(20.0f);
                if (isStart) {
                    // On isStart with progress under 0.5, the card jumps back to the end at once
                    // and the ratio is reset to 0.
                    if (scrollProgress < 0.5f) {
                        scrollLater(0, 0);
                    }
                    ratio = 0;
                } else {
                    ratio = ratio / (float) DisplayUtils.dp2px(65.0f);
                    scrollProgress = ratio;
                    RatioModel.create().setRatio(ratio).post();
                }
                // ratio is already 0 on this path, so scrollLater restores the end position and
                // posts ratio 0 after 1000.
                if (scrollProgress >= 0.5f && isStart) {
                    openDrawPlayPage(buildPlayList(null), 16);
                    scrollProgress = 0;
                    if (params != null && params.mListener != null) {
                        params.mListener.onDPLSwipeEnter();
                    }
                    scrollLater(1000, ratio);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, ReasonViewHolder holder, int pos) {
                // A FavoriteItem opens a play list starting at that item, with index pos - 1
                // capped at 15 (pos 1 gives 0, pos 20 gives 15). Its index in items is recorded
                // and its group id is reported. An AdServiceProvider opens with a null list.
                if (holder == null) {
                    return;
                }
                if (data instanceof FavoriteItem) {
                    FavoriteItem draw = (FavoriteItem) data;
                    openDrawPlayPage(buildPlayList(draw), Math.min(pos - 1, 15));
                    currentPosition = items.indexOf(draw);
                    if (params != null && params.mListener != null) {
                        Map<String, Object> extraParams = new HashMap<>();
                        extraParams.put("group_id", draw.getGroupId());
                        params.mListener.onDPItemClick(extraParams);
                    }
                } else if (data instanceof AdServiceProvider) {
                    openDrawPlayPage(null, Math.min(pos - 1, 15));
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object data, ReasonViewHolder holder, int pos) {
                return false;
            }
        });
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawPlayPage(buildPlayList(null), 16);
            }
        });
        dislikeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dislike menu shows only when both an activity and a dislike listener are
                // set. Choosing it passes the dislike text resource to that listener.
                if (params != null && params.mActivity != null && params.mDislikeListener != null) {
                    // 处理dislike点击
                    DislikeManager.getInstance().show(params.mActivity, v, new DPDislikeRelativeLayout.a_2() {
                        @Override
                        public void call() {
                            params.mDislikeListener.onSelected(getResources().getString(R.string.ttdp_dislike_index_dislike_text));
                        }
                    });
                }
            }
        });
    }

    /**
     * After the given delay, posts the ratio and places the last item at screen width minus 20 dp,
     * the same end position the scroll listener uses.
     */
    private void scrollLater(long time, float ratio) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                RatioModel.create().setRatio(ratio).post();

                layoutManager.scrollToPositionWithOffset(layoutManager.getItemCount() - 1, DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - DisplayUtils.dp2px(20.0f));
            }
        }, time);
    }

    /**
     * Returns null when either list is null or empty, or when items holds no FavoriteItem. A null
     * first means the last FavoriteItem. In single mode the result is only that item. Otherwise it
     * is the FavoriteItems of items, keeping filtered ones only in mix mode, from first to the
     * end, or from the start when first is absent. For example, [header, A, B, C, footer] with
     * first B gives [B, C].
     */
    private List<FavoriteItem> buildPlayList(FavoriteItem first) {
        List<FavoriteItem> realItems = null;
        if (items == null || items.isEmpty() || secondaryItems == null || secondaryItems.isEmpty()) {
            return null;
        }
        if (first == null) {
            List<FavoriteItem> vds = new ArrayList<>();
            for (Object obj : items) {
                if (obj instanceof FavoriteItem) {
                    vds.add((FavoriteItem) obj);
                }
            }
            if (vds.isEmpty()) {
                return null;
            }
            first = vds.get(vds.size() - 1);
        }
        if (ItemHelper.isSingleMode(3)) {
            realItems = new ArrayList<>();
            realItems.add(first);
            return realItems;
        }
        List<FavoriteItem> realItems2 = new ArrayList<>();
        for (Object obj : items) {
            if (obj instanceof FavoriteItem) {
                if (ItemHelper.isMixMode(3) || !((FavoriteItem) obj).isFiltered()) {
                    realItems2.add((FavoriteItem) obj);
                }
            }
        }
        // subList returns a view backed by realItems2, not by items.
        return realItems2.subList(Math.max(realItems2.indexOf(first), 0), realItems2.size());
    }

    /**
     * A null first item only adds an ad at index 1 when canInsertAd allows it. Otherwise this
     * finds the first FavoriteItem with the same group id and removes it at that index from both
     * the adapter and items. It then puts the second item in its place, or, when there is none,
     * adds an ad at 1 if allowed. This relies on items and the adapter data sharing the same
     * order.
     */
    private void onItemChanged(PairModel event) {
        FavoriteItem before = event.getFirst();
        FavoriteItem after = event.getSecond();
        if (before == null) {
            if (canInsertAd()) {
                adapter.insert(1, new AdServiceProvider());
            }
            return;
        }
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        int index = -1;
        List<Object> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Object obj = data.get(i);
            if (obj instanceof FavoriteItem) {
                if (((FavoriteItem) obj).getGroupId() == before.getGroupId()) {
                    index = i;
                    break;
                }
            }
        }
        if (index < 0) {
            return;
        }

        adapter.remove(index);
        items.remove(index);
        if (after != null) {
            adapter.insert(index, after);
            items.add(index, after);
        } else {
            if (canInsertAd()) {
                adapter.insert(1, new AdServiceProvider());
            }
        }
    }

    /**
     * Acts only when canInsertAd holds and there is more than one entry. An ad at index 1 is
     * dropped, then the new item goes to index 1, right after the header, in both the adapter and
     * items.
     */
    private void onItemInserted(OwnerModel event) {
        final FavoriteItem favoriteItem = event.getOwner();
        if (favoriteItem == null) {
            return;
        }

        if (canInsertAd() && adapter.getData().size() > 1) {
            if (adapter.getData().get(1) instanceof AdServiceProvider) {
                adapter.remove(1);
            }
            adapter.insert(1, favoriteItem);
            items.add(1, favoriteItem);
        }
    }

    /**
     * A null or empty items leaves the adapter as it is. Otherwise the adapter is cleared, and
     * items gets a CardHeader at 0 and a DrawData at the end before becoming the adapter data.
     */
    private void addHeaderAndFooter() {
        if (items == null || items.isEmpty()) {
            return;
        }
        adapter.clear();
        items.add(0, new CardHeader());
        items.add(new DrawData());
        adapter.setData(items);
    }

    /**
     * A target event moves currentPosition to the target when items contains it. If that position
     * is within the last two entries, for example 8 of 10, the card jumps to the end after 1000;
     * otherwise it scrolls to the item offset. Replacement and insertion events go to
     * onItemChanged and onItemInserted.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void onModel(Event2 event) {
            if (event instanceof TargetModel) {
                final FavoriteItem target = ((TargetModel) event).getTarget();
                if (items.indexOf(target) != -1) {
                    currentPosition = items.indexOf(target);
                }
                if (layoutManager != null) {
                    if (currentPosition >= items.size() - 2) {
                        currentPosition = items.size() - 1;
                        scrollLater(1000, 0);
                    } else {
                        layoutManager.scrollToPositionWithOffset(currentPosition, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                }
            } else if (event instanceof PairModel) {
                onItemChanged((PairModel) event);
            } else if (event instanceof OwnerModel) {
                onItemInserted((OwnerModel) event);
            }
        }
    };

    /**
     * Only a null view triggers removal. The entry at position leaves both the adapter and items,
     * and then a new PairModel is posted on the EventBus.
     */
    private VideoCardAdapter.OnItemRemoveListener adapterClickListener = new VideoCardAdapter.OnItemRemoveListener() {
        @Override
        public void onRemove(View view, int position) {
            if (view == null && adapter != null && items != null && !items.isEmpty()) {
                adapter.remove(position);
                items.remove(position);
                EventBus.getInstance().post(new PairModel());
            }
        }
    };

    /*获取autoScrollHelper*/
    public static ExposureHelper getAutoScroller(VideoCardView videoCardView) {
        return videoCardView.autoScroller;
    }

    /*获取成员变量layoutManager*/
    public static LinearLayoutManager getLayoutManager(VideoCardView videoCardView) {
        return videoCardView.layoutManager;
    }

    /*获取成员变量adapter*/
    public static VideoCardAdapter getAdapter(VideoCardView videoCardView) {
        return videoCardView.adapter;
    }

    public static List getItems(VideoCardView videoCardView) {
        return videoCardView.items;
    }

    /**
     * Stores the progress and returns it unchanged, as setCurrentPosition does for the position.
     */
    public static float setScrollProgress(VideoCardView videoCardView, float Progress) {
        videoCardView.scrollProgress = Progress;
        return Progress;
    }

    public static int setCurrentPosition(VideoCardView videoCardView, int pos) {
        videoCardView.currentPosition = pos;
        return pos;
    }

    public static void animateScrollLater(VideoCardView videoCardView, long time, float ratio) {
        videoCardView.scrollLater(time, ratio);
    }

    public static void smoothScrollToItem(VideoCardView videoCardView, int pos, int dx) {
        videoCardView.smoothScrollTo(pos, dx);
    }

    public static void handleInsertEvent(VideoCardView videoCardView, OwnerModel event) {
        videoCardView.onItemInserted(event);
    }

    /*获取variable scrollProgress*/
    public static float getScrollProgress(VideoCardView videoCardView) {
        return videoCardView.scrollProgress;
    }

    /*获得VideoCardView的params*/
    public static DPWidgetVideoCardParams getParams(VideoCardView videoCardView) {
        return videoCardView.params;
    }

    /*获取下了一个PlayList*/
    public static List getPlayList(VideoCardView videoCardView, FavoriteItem item) {
        return videoCardView.buildPlayList(item);
    }

    public static int getCurrentPositionValue(VideoCardView videoCardView) {
        return videoCardView.currentPosition;
    }

    public static void handleItemEvent(VideoCardView videoCardView, PairModel event) {
        videoCardView.onItemChanged(event);
    }

    public static void openDrawPlay(VideoCardView videoCardView, List item, int pos) {
        videoCardView.openDrawPlayPage(item, pos);
    }

    /**
     * Paired with onDetachedFromWindow, so the bus listener and the data observer are active only
     * while the view is attached. Each attach also reports a show to the client listener.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.log("onAttachedToWindow");
        EventBus.getInstance().register(eventListener); // eventBus register
        if (params != null && params.mListener != null) {
            params.mListener.onDPClientShow(null);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.log("onDetachedFromWindow");
        EventBus.getInstance().unregister(eventListener); // eventBus unregister
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Every kind of adapter change refreshes the exposure helper when one exists.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (autoScroller != null) {
                autoScroller.refresh();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (autoScroller != null) {
                autoScroller.refresh();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            if (autoScroller != null) {
                autoScroller.refresh();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (autoScroller != null) {
                autoScroller.refresh();
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (autoScroller != null) {
                autoScroller.refresh();
            }
        }
    };
}
