/*
 * Builds a drama home page with three sections: a row of three hot cards, a row of two recently
 * watched cards, and a two-column grid feed, each fed by its own LiveData on the view model (b, j
 * and l). initViews looks up the views, sizes the cards once layout has run, and wires the grid
 * adapter, the three exposure trackers, the scroll listener and the retry links. bindViewModel
 * uses views found in initViews, so it must run after it; it applies the params' visibility flags,
 * registers the observers and sends the first requests. A click in any section reports to the host
 * listener and then opens the detail page, and pageStartTime is shared by the pause and resume
 * hooks to time each stay.
 */
package app.drama.home;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.DPWidgetDramaHomeParams;
import com.bytedance.sdk.dp.IDPDramaHomeListener;
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.core.business.budrama.DPDramaHomeViewModel;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.business.view.scroll.DPScrollerLayout;
import com.alralin.nounsdk.noun_lite.R;

import app.common.base.component.adapter.BaseRecyclerAdapter;
import app.common.base.component.exposure.ExposureHelper;
import app.common.base.component.exposure.ExposureLogger;
import app.common.base.component.holder.ItemHolder;
import app.common.base.component.image.ImageLoader;
import app.common.base.component.model.DramaItem;
import app.common.base.component.tracker.FeedTracker;
import app.core.business.ui.pages.drama.base.DramaBaseFragment;
import app.core.business.ui.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DramaHomeFragment extends DramaBaseFragment<DPDramaHomeViewModel, DPWidgetDramaHomeParams> {
    
    private final String tag = "DPDramaHomeFragment";

    
    private DPDmtLoadingLayout loadingLayout;
    private ConstraintLayout titleLayout;
    private ViewGroup hotLayout;
    private ViewGroup historyLayout;
    private DPScrollerLayout scrollerLayout;

    
    private LinearLayout hotCard1;
    private LinearLayout hotCard2;
    private LinearLayout hotCard3;
    private List<LinearLayout> hotCards;
    private FrameLayout hotErrorHint;

    
    private ConstraintLayout historyCard1;
    private ConstraintLayout historyCard2;
    private List<ConstraintLayout> historyCards;

    
    private LinearLayout changeButton;
    private ImageView backButton;

    
    private RecyclerView gridRecyclerView;
    private DramaGridAdapter gridAdapter;
    private FrameLayout gridErrorHint;

    
    /**
     * Tracks exposure of grid items only; it is attached to gridRecyclerView in initViews and
     * paused and resumed together with the fragment.
     */
    private final ExposureHelper impressionHelper = new ExposureHelper();
    /**
     * Holds the last Boolean found in the grid resource's c() value; non-Boolean values leave it
     * unchanged.
     */
    private Boolean hasMore = false;
    private FeedTracker feedTracker;
    /**
     * Passed as the category to every ExposureLogger call and to the FeedTracker, so all events
     * from this page share it.
     */
    private final String eventCategory = "hotsoon_video";
    private long pageStartTime = -1;
    /**
     * Bound to hotLayout in initViews; historyExposure is bound the same way to historyLayout, and
     * each reads its items from a different LiveData.
     */
    private final ExposureTracker hotExposure = new ExposureTracker();
    private final ExposureTracker historyExposure = new ExposureTracker();

    /**
     * params must not be null, because onCreateView, initViews and bindViewModel all cast it and
     * read its fields without a check.
     */
    public DramaHomeFragment(DPWidgetDramaHomeParams params) {
        this.params = params;
    }

    /**
     * Makes the error text in the container's first child clickable for a retry: source 1 calls g
     * with the top drama ids, source 3 calls h(true), and any other source gives a link that does
     * nothing. The span starts at index 5, so the string must have at least five characters or
     * setSpan throws, and the first child must be a TextView or the cast fails.
     */
    private void setupErrorHint(int source, ViewGroup container) {
        SpannableString content = new SpannableString(getSafeContext().getResources().getString(R.string.ttdp_network_error_hint));
        int length = content.length();
        content.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the underline and uses the white color, so the clickable part keeps the
                // style of plain white text.
                ds.setUnderlineText(false);
                ds.setColor(getSafeContext().getResources().getColor(R.color.ttdp_white_color));
            }

            @Override
            public void onClick(@NonNull View widget) {
                switch (source) {
                    case 1:
                        ((DPDramaHomeViewModel) viewModel).g(getTopDramaIds());
                        break;
                    case 3:
                        ((DPDramaHomeViewModel) viewModel).h(true);
                        break;
                } // default noop
            }
        }, 5, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView) container.getChildAt(0);
        textView.setText(content);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // retry would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadCoverImage(Context context, ImageView coverImage, String coverUrl) {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves cover
        // memory but drops alpha.
        ImageLoader.with(context).load(coverUrl)
                .config(Bitmap.Config.RGB_565)
                .fit()
                .centerCrop()
                .tag("draw_video")
                .into(coverImage);
    }

    /**
     * The info line depends on source: 1 fills the hot format with a status label (status 0 picks
     * the first label) and the total, 2 fills the history format with index and total, and 3 or
     * any other value leaves it empty. Only source 2 sets a detail source; the others open the
     * detail page with null.
     */
    private void bindCard(View cardView, DramaItem item, int source) {
        DPRoundImageView cover = cardView.findViewById(R.id.ttdp_drama_cover);
        TextView title = cardView.findViewById(R.id.ttdp_drama_title);
        TextView info = cardView.findViewById(R.id.ttdp_drama_info);

        title.setText(item.title);
        String infoText = "";
        DPWidgetDramaDetailParams.a_2 detailSource = null;
        switch (source) {
            case 1: {
                infoText = String.format(getResources().getString(R.string.ttdp_drama_info),
                        item.status == 0 ? "已完结" : "未完结", item.total);
                break;
            }
            case 2: {
                infoText = String.format(getResources().getString(R.string.ttdp_drama_history_info),
                        item.index, item.total);
                detailSource = DPWidgetDramaDetailParams.a_2.DRAMA_HOME_RECENTLY_WATCHED;
                break;
            }
            case 3: // feed
                break; // default noop
        }
        info.setText(infoText);
        // The cover load is posted to the view's queue instead of running inline, and getContext()
        // is read when the post runs, not when the card is bound.
        cover.post(() -> loadCoverImage(getContext(), cover, item.coverImage));
        // The lambda needs an effectively final copy because detailSource is assigned inside the
        // switch.
        DPWidgetDramaDetailParams.a_2 finalDetailSource = detailSource;
        cardView.setOnClickListener(v -> {
            reportItemClick(item, source);
            openDramaDetail(item, finalDetailSource);
        });
    }

    /**
     * Does nothing when the host set no listener. Sources 1, 2 and 3 map to the hot, history and
     * feed module names; any other source leaves name empty, so no callback is sent. The extra map
     * holds only the "module" key.
     */
    private void reportItemClick(DramaItem item, int source) {
        if (((DPWidgetDramaHomeParams) params).mListener != null) {
            String name = "";
            switch (source) {
                case 1: // 热播
                    name = IDPDramaHomeListener.MODULE_HOT;
                    break;
                case 2:
                    name = IDPDramaHomeListener.MODULE_HISTORY;
                    break;
                case 3: // feed
                    name = IDPDramaHomeListener.MODULE_FEED;
                    break;
            }
            if (!name.isEmpty()) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("module", name);
                ((DPWidgetDramaHomeParams) params).mListener.onItemClick(item, extra);
            }
        }
    }

    private void openDramaDetail(DramaItem item, DPWidgetDramaDetailParams.a_2 source) {
        // Prefers the copy cached under the same id and falls back to the clicked item if there is
        // none; the detail page always opens at index 0.
        DramaItem freshItem = DramaCache.getInstance().get(item.id);
        if (freshItem == null) freshItem = item;
        EpisodeCounter.getInstance().openDetail(freshItem, 0, source, null, ((DPWidgetDramaHomeParams) params).mDetailConfig);
    }

    /**
     * Runs from posts in initViews because it reads layout widths, which are still 0 before the
     * first layout pass. Source 3 changes nothing.
     */
    private void layoutCards(int source) {
        switch (source) {
            case 1: // hot
                for (LinearLayout hotCard : hotCards) {
                    // Leaves out 9dp on each side; at density 3 a 1080px layout gives 1080 - 27 *
                    // 2 = 1026px. The same value is computed again on each pass of the loop.
                    int availableWidth = hotLayout.getWidth() - DisplayUtils.dp2px(9.0f) * 2;
                    ViewGroup.LayoutParams params = LayoutParamsUtil.resize(hotCard.getLayoutParams(), availableWidth, 10, 3, 0.0f);
                    hotCard.setLayoutParams(params);

                    DPRoundImageView cover = hotCard.findViewById(R.id.ttdp_drama_cover);
                    // The cover width comes from the same width, 10 and 3 arguments as its card,
                    // so the cover follows the card's size.
                    int coverWidth = LayoutParamsUtil.itemWidth(availableWidth, 10, 3);
                    ViewGroup.LayoutParams coverParams = LayoutParamsUtil.resize(cover.getLayoutParams(), coverWidth, 0, 0, 0.5625f);
                    cover.setLayoutParams(coverParams);
                    cover.setCornerRadius(4);
                }
                break;
            case 2: // history
                for (ConstraintLayout historyCard : historyCards) {
                    ViewGroup.LayoutParams params = LayoutParamsUtil.resize(historyCard.getLayoutParams(),
                            historyLayout.getWidth(), 10, 2, 0.0f);
                    historyCard.setLayoutParams(params);

                    ImageView cover = historyCard.findViewById(R.id.ttdp_drama_cover);
                    int coverWidth = LayoutParamsUtil.itemWidth(historyLayout.getWidth(), 10, 2);
                    // The compound assignment truncates back to int: an item width of 501 gives
                    // 125.25, stored as 125.
                    coverWidth *= 0.25f;
                    ViewGroup.LayoutParams coverParams = LayoutParamsUtil.resize(cover.getLayoutParams(), coverWidth, 0, 0, 0.5625f);
                    cover.setLayoutParams(coverParams);

                    LinearLayout desc = historyCard.findViewById(R.id.ttdp_drama_desc);
                    ViewGroup.LayoutParams descParams = desc.getLayoutParams();
                    // The description gets the other 75% of the item width, so for 501px it gets
                    // (int) 375.75 = 375 and sits next to the 125px cover.
                    descParams.width = (int) (LayoutParamsUtil.itemWidth(historyLayout.getWidth(), 10, 2)
                            * 0.75f);
                    desc.setLayoutParams(descParams);
                }
                break;
            case 3: // grid
                // do nothing
                break;
        }
    }

    /**
     * For hot, the three cards are shown and the error hint hidden; for history, both cards are
     * hidden so that the observer can show only those it fills; for grid, the list is shown and
     * its hint hidden. Every source then calls n on the scroller layout.
     */
    private void updateState(int source) {
        switch (source) {
            case 1: // hot
                hotCard1.setVisibility(View.VISIBLE);
                hotCard2.setVisibility(View.VISIBLE);
                hotCard3.setVisibility(View.VISIBLE);
                hotErrorHint.setVisibility(View.GONE);
                break;
            case 2: // history
                historyCard1.setVisibility(View.GONE);
                historyCard2.setVisibility(View.GONE);
                break;
            case 3: // grid
                gridRecyclerView.setVisibility(View.VISIBLE);
                gridErrorHint.setVisibility(View.GONE);
                break;
        }
        scrollerLayout.n();
    }

    // Falls back to the single top drama id when no id list is configured.
    private List<String> getTopDramaIds() {
        // The fallback holds mTopDramaId turned into a String. When mTopDramaIds has entries, the
        // params' own list is returned rather than a new one, so a caller that changes it changes
        // the params.
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(((DPWidgetDramaHomeParams) params).mTopDramaId));
        return ((DPWidgetDramaHomeParams) params).mTopDramaIds == null
                || ((DPWidgetDramaHomeParams) params).mTopDramaIds.size() <= 0 ? ids
                : ((DPWidgetDramaHomeParams) params).mTopDramaIds;
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // INVISIBLE keeps the loading view's space in the layout, unlike GONE.
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        titleLayout = (ConstraintLayout) findView(R.id.ttdp_drama_home_title_layout);
        hotLayout = (ViewGroup) findView(R.id.ttdp_hot_drama_layout);
        historyLayout = (ViewGroup) findView(R.id.ttdp_history_drama_layout);
        loadingLayout = (DPDmtLoadingLayout) findView(R.id.ttdp_loading_layout);
        scrollerLayout = (DPScrollerLayout) findView(R.id.ttdp_scroll_layout);
        // The hot error hint is searched for only inside hotLayout, while the grid hint below is
        // searched for in the whole root.
        hotErrorHint = hotLayout.findViewById(R.id.ttdp_network_error_hint_drama_hot);

        hotCard1 = hotLayout.findViewById(R.id.ttdp_hot_drama_card1);
        hotCard2 = hotLayout.findViewById(R.id.ttdp_hot_drama_card2);
        hotCard3 = hotLayout.findViewById(R.id.ttdp_hot_drama_card3);
        // The order of this list is the order in which the hot observer binds items: item 0 goes
        // to card 1, and so on.
        hotCards = new ArrayList<LinearLayout>() {{
            add(hotCard1);
            add(hotCard2);
            add(hotCard3);
        }};
        // Posted so hotLayout has a measured width when layoutCards(1) reads it; the history row
        // below is sized the same way.
        hotLayout.post(() -> layoutCards(1));

        historyCard1 = historyLayout.findViewById(R.id.ttdp_history_drama_card1);
        historyCard2 = historyLayout.findViewById(R.id.ttdp_history_drama_card2);
        historyCards = new ArrayList<ConstraintLayout>() {{
            add(historyCard1);
            add(historyCard2);
        }};
        historyLayout.post(() -> layoutCards(2));

        gridErrorHint = (FrameLayout) findView(R.id.ttdp_network_error_hint_drama_grid);
        gridRecyclerView = (RecyclerView) findView(R.id.ttdp_grid_drama_recycler_view);
        gridAdapter = new DramaGridAdapter(getContext(), gridRecyclerView);
        // Two vertical columns; 2 is also the first argument to GridSpacingDecoration below.
        final GridLayoutManager gridLayout = new GridLayoutManager(getContext(), 2);
        gridLayout.setOrientation(LinearLayoutManager.VERTICAL);
        gridAdapter.setOnItemClickListener(new BaseRecyclerAdapter.RecyclerItemListener() {
            @Override
            public boolean onItemLongClick(View view, Object object, ItemHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, Object object, ItemHolder holder, int position) {
                // Clicks on anything other than a DramaItem are ignored; grid clicks report as
                // source 3 and open the detail page with no detail source.
                if (!(object instanceof DramaItem)) return;
                DramaItem item = (DramaItem) object;
                reportItemClick(item, 3);
                openDramaDetail(item, null);
            }
        });
        gridRecyclerView.setLayoutManager(gridLayout);
        gridRecyclerView.setAdapter(gridAdapter);
        gridRecyclerView.addItemDecoration(new GridSpacingDecoration(2, 18, 10));

        // Read once here and captured by the callbacks below, so a later change to mDetailConfig
        // is not seen by them; mDetailConfig must not be null.
        final int freeSet = ((DPWidgetDramaHomeParams) params).mDetailConfig.freeSet;
        final int lockSet = ((DPWidgetDramaHomeParams) params).mDetailConfig.lockSet;

        impressionHelper.attach(gridRecyclerView, new ExposureHelper.Callback() {

            @Override
            public void onExposure(@Nullable Object tag, long duration, long timeStamp) {
                super.onExposure(tag, duration, timeStamp);
                if (tag instanceof DramaItem) {
                    DramaItem item = (DramaItem) tag;
                    // Grid exposures are logged as "feed_skits", with the episode counts computed
                    // from freeSet and lockSet for each exposure.
                    ExposureLogger.logItemShow(eventCategory, "feed_skits", duration,
                            timeStamp, item,
                            EpisodeCounter.resolveCount(item, freeSet),
                            EpisodeCounter.resolveLockCount(item, lockSet));
                }
            }

            @Override
            public void onItemShow(@Nullable Object tag, int popToBack) {
            }

            @Override
            public void onItemHide(@Nullable Object tag, int popToBack) {
            }
        });

        hotExposure.bind(hotLayout, new ExposureTracker.ExposureCallback() {

            @Override
            public Object getKey(Object item) {
                // Keys by drama id, so the same drama keeps the same key when the list is loaded
                // again; anything else is its own key.
                if (item instanceof DramaItem) {
                    return ((DramaItem) item).id;
                }
                return item;
            }

            @Override
            public List<?> getItems() {
                // Reads the current value of b() at the moment it is called, and returns an empty
                // list if no value or no data has arrived yet.
                BaseViewModel.b<List<DramaItem>> source = ((DPDramaHomeViewModel) viewModel).b().getValue();
                return source != null && source.b() != null ? source.b() : new ArrayList<>();
            }

            @Override
            public void onExposed(@Nullable Object tag, long duration, long timeStamp) {
                if (tag instanceof DramaItem) {
                    DramaItem item = (DramaItem) tag;
                    // Hot exposures are logged as "hot_skits"; history exposures below use
                    // "history_skits" with the same arguments.
                    ExposureLogger.logItemShow(eventCategory, "hot_skits", duration,
                            timeStamp, item,
                            EpisodeCounter.resolveCount(item, freeSet),
                            EpisodeCounter.resolveCount(item, lockSet));
                }
            }
        });

        historyExposure.bind(historyLayout, new ExposureTracker.ExposureCallback() {
            @Override
            public Object getKey(Object item) {
                if (item instanceof DramaItem) {
                    return ((DramaItem) item).id;
                }
                return item;
            }

            @Override
            public List<?> getItems() {
                // Same as the hot callback, but reads the history LiveData j().
                BaseViewModel.b<List<DramaItem>> source = ((DPDramaHomeViewModel) viewModel).j().getValue();
                return source != null && source.b() != null ? source.b() : new ArrayList<>();
            }

            @Override
            public void onExposed(@Nullable Object tag, long duration, long timeStamp) {
                if (tag instanceof DramaItem) {
                    DramaItem item = (DramaItem) tag;
                    ExposureLogger.logItemShow(eventCategory, "history_skits", duration,
                            timeStamp, item,
                            EpisodeCounter.resolveCount(item, freeSet),
                            EpisodeCounter.resolveCount(item, lockSet));
                }
            }
        });

        scrollerLayout.setOnVerticalScrollChangeListener(new DPScrollerLayout.f_2() {
            @Override
            public void a(View v, int scrollX, int scrollY, int oldScroll) {
                // The offset is the second argument minus the third: with arguments 300 and 280 it
                // is 20. When it is positive and K() returns true, h(false) is called, the same
                // method that bindViewModel and the grid retry call with true.
                int offset = scrollX - scrollY;
                if (scrollerLayout.K() && offset > 0) {
                    ((DPDramaHomeViewModel) viewModel).h(false);
                }
                // The scroller, not the RecyclerView, does the scrolling, so the offset is passed
                // to the grid helper by hand as a vertical delta.
                impressionHelper.onScrolled(gridRecyclerView, 0, offset);
                if (feedTracker != null) feedTracker.onScroll(null);

                // Both row trackers are updated on every scroll event, so their exposure follows
                // the page's scroll position.
                hotExposure.update();
                historyExposure.update();
            }
        });

        // The change button sits inside hotLayout and calls o on the view model for each click.
        changeButton = hotLayout.findViewById(R.id.ttdp_change_btn);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DPDramaHomeViewModel) viewModel).o();
            }
        });

        backButton = (ImageView) findView(R.id.ttdp_drama_home_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        // The hot hint retries with source 1 and the grid hint with source 3; the history row has
        // no error hint.
        setupErrorHint(1, hotErrorHint);
        setupErrorHint(3, gridErrorHint);

        // The guard keeps an existing tracker if initViews runs again, so its parameters are added
        // only once.
        if (feedTracker == null) {
            feedTracker = new FeedTracker(hostContext, eventCategory, "skit_feed", null);
            feedTracker.putParam("mode", "playlet");
            feedTracker.putParam("interface_type", "sdk");
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_frag_drama_home;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // A negative mTopOffset leaves the top area at its layout height; 0 or more sets it in dp.
        // findView is used after super.onCreateView, which supplies the root view.
        if (((DPWidgetDramaHomeParams) params).mTopOffset >= 0) {
            View topScope = findView(R.id.ttdp_top_scope);
            ViewGroup.LayoutParams scopeParams = topScope.getLayoutParams();
            scopeParams.height = DisplayUtils.dp2px(((DPWidgetDramaHomeParams) params).mTopOffset);
            topScope.setLayoutParams(scopeParams);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards the case where resume comes before the view model is set.
        if (viewModel == null) return;
        ((DPDramaHomeViewModel) viewModel).q();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

        impressionHelper.pause();

        // Each tracker is marked paused before its update call, so that final update sees the
        // paused state.
        hotExposure.setPaused(true);
        hotExposure.update();
        historyExposure.setPaused(true);
        historyExposure.update();

        // The feed tracker may still be null if initViews has not run, so it is checked before
        // use.
        if (feedTracker != null) feedTracker.stop();

        // A value of -1 means no start time is pending. Resetting to -1 after logging keeps a
        // second pause from logging the same stay again.
        if (pageStartTime > 0) {
            long duration = SystemClock.elapsedRealtime() - pageStartTime;
            ExposureLogger.logPageStay(eventCategory, "common", duration);
            pageStartTime = -1;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        impressionHelper.resume();

        // Both trackers are unpaused and reset, so exposure counts again from this resume instead
        // of from before the pause.
        hotExposure.setPaused(false);
        hotExposure.reset();
        historyExposure.setPaused(false);
        historyExposure.reset();

        if (feedTracker != null) feedTracker.start(null);

        // The start time is recorded here, so the stay logged in onFragmentPause covers the time
        // from this resume to the next pause.
        pageStartTime = SystemClock.elapsedRealtime();
        ExposureLogger.logPageEnter(eventCategory, "common");
    }

    @Override
    public void bindViewModel() {
        super.bindViewModel();
        // The back button's flag is applied only when the title is shown; otherwise the whole
        // title bar, which holds it, is hidden.
        titleLayout.setVisibility(((DPWidgetDramaHomeParams) params).mShowPageTitle ? View.VISIBLE : View.GONE);
        if (((DPWidgetDramaHomeParams) params).mShowPageTitle) {
            backButton.setVisibility(((DPWidgetDramaHomeParams) params).mShowBackBtn ? View.VISIBLE : View.GONE);
        }
        changeButton.setVisibility(((DPWidgetDramaHomeParams) params).mShowChangeBtn ? View.VISIBLE : View.GONE);

        ((DPDramaHomeViewModel) viewModel).b().observe(getLifecycleOwner(), new Observer<BaseViewModel.b<List<DramaItem>>>() {
            @Override
            public void onChanged(@Nullable BaseViewModel.b<List<DramaItem>> listResource) {
                // A null resource resets the hot tracker and leaves the cards as they are.
                if (listResource == null) {
                    hotExposure.reset();
                    return;
                }
                
                if (listResource.d() == BaseViewModel.c_2.FAILED) {
                    // The cards become INVISIBLE rather than GONE, so the row keeps its height
                    // while the hint shows.
                    hotErrorHint.setVisibility(View.VISIBLE);
                    hotCard1.setVisibility(View.INVISIBLE);
                    hotCard2.setVisibility(View.INVISIBLE);
                    hotCard3.setVisibility(View.INVISIBLE);

                    hotExposure.reset();
                    return;
                }

                updateState(1);
                List<DramaItem> dramaItems = listResource.b();

                // At most three items are bound; with two items, only cards 1 and 2 receive new
                // data.
                int size = Math.min(hotCards.size(), dramaItems.size());
                for (int i = 0; i < size; ++i) {
                    View card = hotCards.get(i);
                    DramaItem item = dramaItems.get(i);
                    bindCard(card, item, 1);
                }
                scrollerLayout.n();

                hotExposure.update();
            }
        });

        ((DPDramaHomeViewModel) viewModel).j().observe(getLifecycleOwner(), new Observer<BaseViewModel.b<List<DramaItem>>>() {
            @Override
            public void onChanged(@Nullable BaseViewModel.b<List<DramaItem>> listResource) {
                if (listResource == null) {
                    historyExposure.reset();
                    return;
                }
                
                // Both cards are hidden first, so with one item only card 1 is shown again and
                // card 2 stays GONE.
                updateState(2);
                List<DramaItem> dramaItems = listResource.b();
                int size = Math.min(historyCards.size(), dramaItems.size());
                for (int i = 0; i < size; ++i) {
                    View card = historyCards.get(i);
                    // The recent hint is turned on for the first card only.
                    if (i == 0) {
                        card.findViewById(R.id.ttdp_recent_hint).setVisibility(View.VISIBLE);
                    }
                    card.setVisibility(View.VISIBLE);
                    DramaItem item = dramaItems.get(i);
                    bindCard(card, item, 2);
                }
                scrollerLayout.n();

                historyExposure.update();
            }
        });

        ((DPDramaHomeViewModel) viewModel).l().observe(getLifecycleOwner(), new Observer<BaseViewModel.b<List<DramaItem>>>() {
            @Override
            public void onChanged(@Nullable BaseViewModel.b<List<DramaItem>> listResource) {
                // Unlike the rows, the grid has no tracker to reset when the resource is null.
                if (listResource == null) return;
                
                if (listResource.d() == BaseViewModel.c_2.FAILED) {
                    gridErrorHint.setVisibility(View.VISIBLE);
                    gridRecyclerView.setVisibility(View.GONE);
                    return;
                }
                updateState(3);
                List<DramaItem> dramaItems = listResource.b();

                Object extra = listResource.c();
                if (extra instanceof Boolean) {
                    hasMore = (Boolean) extra;
                }

                // The adapter's items are replaced with this list.
                gridAdapter.setItems(dramaItems);
                scrollerLayout.n();
            }
        });

        ((DPDramaHomeViewModel) viewModel).g(getTopDramaIds());
        viewModel.f(((DPWidgetDramaHomeParams) params).mDetailConfig.mode);
        viewModel.h(true);
    }
}
