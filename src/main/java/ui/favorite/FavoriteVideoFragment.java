/*
 * Shows the user's favorited videos in a three-column grid whose rows arrive through an observer
 * on viewModel.i_3 and are appended page by page. Items flagged deleted are stripped from each
 * page into removedItems, and the footer then offers to clear them through a confirm dialog that
 * passes them to viewModel.f. The result of that comes back on viewModel.m, which empties
 * removedItems and rebinds the footer. Scrolling to the end while hasMore is true calls
 * viewModel.g(false), while the first call and the retry link use g(true). An event bus listener,
 * registered from onViewCreated to onDestroyView, keeps the grid in step with like, follow and
 * delete events.
 */
package ui.favorite;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.alralin.nounsdk.noun_lite.R;

import app.core.BaseViewModelFragment;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.profile.focus.BaseVideoAdapter;
import app.profile.focus.RecyclerAdapterBase;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.decoration.ItemDecoration;
import app.model2.CommentEvent;
import app.model2.DeleteEvent;
import app.video.sdk.core.event.FavoriteClearEvent;
import app.model2.LikeEvent;
import app.model2.StatsManager;
import app.exposure.ExposureHelper;
import app.entity.AuthorInfo;
import app.entity.FavoriteItem;
import app.model.CouponIdList;
import feed.sdk.main.core.scroll.ListScrollHelper;
import app.utils.FollowUtils;
import app.video.sdk.core.util.ReportManager;
import app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 收藏页 视频
 */

public class FavoriteVideoFragment extends BaseViewModelFragment<DPHomePageViewModel, DPWidgetUserProfileParam> {
    private RecyclerView recyclerView;
    private DPDmtLoadingLayout loadingLayout;
    /**
     * Its first child must be a TextView, which showNetworkError fills with the clickable retry
     * hint; it replaces the grid only when a failed result arrives while the adapter is empty.
     */
    private FrameLayout networkErrorLayout;

    private BaseVideoAdapter adapter;

    /**
     * Set from the Boolean extra of each list result; it gates paging on scroll and picks the
     * footer text.
     */
    private boolean hasMore;
    /**
     * Set only through the two-argument constructor; it turns on the adapter's select mode and
     * stops updateLayoutSize from resizing the root view.
     */
    private boolean selectMode = false;
    /**
     * Compared with "fromDrawFragment" to choose between closing and opening a feed, and to set
     * header and footer content; null from the no-argument constructor makes all those checks
     * false.
     */
    private String source = null;

    /**
     * Deleted items taken out of loaded pages; it grows across pages and is emptied in initData
     * and after a successful clear, and its size is what the footer shows.
     */
    private final List<FavoriteItem> removedItems = new ArrayList<>();

    // 为 true 时 onViewCreated 不再上报访问埋点
    private boolean visitRecorded = false;

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    // 标记访问埋点无需再上报（对外方法）
    public void markVisitRecorded() {
        // Only works if called before onViewCreated, because the flag is read once there.
        this.visitRecorded = true;
    }
    /**
     * Sends one ReportManager report per item, keyed by group id; a null or empty list sends
     * nothing.
     */
    private void reportItems(List<FavoriteItem> list) {
        if (list != null && !list.isEmpty()) {
            for (FavoriteItem favoriteItem : list) {
                ReportManager.getInstance().report(favoriteItem.getGroupId());
            }
        }
    }

    /**
     * Edits the given list in place through the iterator, which avoids a
     * ConcurrentModificationException, so the caller appends the same list without its deleted
     * items. For example, [A, B(deleted), C] leaves the list as [A, C] and adds B to removedItems.
     */
    private void collectRemovedItems(List<FavoriteItem> list) {
        if (list != null && !list.isEmpty()) {
            Iterator<FavoriteItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                FavoriteItem next = iterator.next();
                if (next.isDeleted()) {
                    removedItems.add(next);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Treats param.mWidth and mHeight as dp and converts them to pixels, so a width of 360 becomes
     * dp2px(360). Nothing changes in select mode or when either size is zero or less; new
     * LayoutParams are built only when the root view has none.
     */
    private void updateLayoutSize() {
        int screenWidthSp = param.mWidth;
        int screenHeightSp = param.mHeight;
        if (!selectMode && screenWidthSp > 0 && screenHeightSp > 0) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(DisplayUtils.dp2px(screenWidthSp), DisplayUtils.dp2px(screenHeightSp));
            } else {
                layoutParams.width = DisplayUtils.dp2px(screenWidthSp);
                layoutParams.height = DisplayUtils.dp2px(screenHeightSp);
            }
            rootView.setLayoutParams(layoutParams);
        }
    }

    private void showNetworkError() {
        String networkErrorHintText = getHostContext().getResources().getString(R.string.ttdp_network_error_hint);
        SpannableString spannableString = new SpannableString(networkErrorHintText);
        int length = spannableString.length();
        // Tapping the span calls viewModel.g(true), the same call initData makes first.
        ClickableSpan similarClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                viewModel.g(true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the link underline and draws the clickable part in the white color
                // resource.
                ds.setUnderlineText(false);
                ds.setColor(getHostContext().getResources().getColor(R.color.ttdp_white_color));
            }
        };
        // Only the text from character index 5 to the end is clickable; earlier characters stay
        // plain.
        spannableString.setSpan(similarClickableSpan, 5, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView hintView = (TextView) networkErrorLayout.getChildAt(0);
        hintView.setText(spannableString);
        // A ClickableSpan gets no taps unless the TextView uses LinkMovementMethod.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) findView(R.id.ttdp_favorite_video_recycler_view);
        RecyclerView.ItemDecoration decoration = new ItemDecoration(getContext(), 0, 1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Playback helpers resume only when scrolling stops and pause in any other scroll
                // state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ListScrollHelper.resume(getHostContext());
                    RecyclerView.LayoutManager layoutManager = FavoriteVideoFragment.this.recyclerView.getLayoutManager();
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    if (layoutManager != null && adapter != null) {
                        int lastItemVisiblePos = gridLayoutManager.findLastVisibleItemPosition();
                        // The last index is the full-width footer row from getSpanSize, so seeing
                        // it counts as reaching the end; nothing more is asked for once hasMore is
                        // false.
                        if (lastItemVisiblePos == adapter.getItemCount() - 1) {
                            if (hasMore) {
                                viewModel.g(false);
                            }
                        }
                    }
                } else {
                    ListScrollHelper.pause(getHostContext());
                }
            }
        });

        loadingLayout = (DPDmtLoadingLayout) findView(R.id.ttdp_loading_layout);
        networkErrorLayout = (FrameLayout) findView(R.id.ttdp_network_error_hint);

        // As an inner class, the adapter reads hasMore, removedItems, source and selectMode live,
        // so footer and header rebinds reflect their current values.
        adapter = new FavoriteVideoAdapter(viewModel, param, extraMap);
        adapter.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the draw fragment, the empty view closes this page instead of
                // starting a new feed activity.
                if (TextUtils.equals(source, "fromDrawFragment")) {
                    close();
                } else {
                    DPDrawPlayActivity.startFeed(null, null, null, param.mScene, param.mIDPDrawListener, null, param.mDisableLuckView);
                }
            }
        });
        if (selectMode) {
            adapter.enableSelectMode();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3);
        // With three spans, position 0 of an empty adapter and the last position fill a whole row;
        // every other cell takes one span, which gives three videos per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isEmpty() && position == 0) {
                    return 3;
                }
                if (position == (adapter.getItemCount() - 1)) {
                    return 3;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The exposure helper logs each shown favorite with its show and stay times;
        // onFragmentPause and onFragmentResume pause and resume it.
        exposureHelper.attach(recyclerView, new ExposureHelper.Listener() {
            @Override
            public void onFeedShown(@Nullable FavoriteItem model, long showTime, long stayTime) {
                UserProfileEventLog.logFavoriteShow(param, model, showTime, stayTime, extraMap);
            }

            @Override
            public void onItemAttached(@Nullable Object model, int position) {
            }

            @Override
            public void onItemDetached(@Nullable Object model, int position) {
            }
        });

        // The hint text is built once here; its layout stays hidden until a failed result arrives
        // while the list is empty.
        showNetworkError();
    }

    @Override
    public void initData() {
        // Empties the list first so a second initData does not carry an old invalid-item count.
        removedItems.clear();
        viewModel.m.observe(getLifecycleOwner(), new Observer<BaseViewModel.Resource<CouponIdList>>() {
            @Override
            public void onChanged(@Nullable BaseViewModel.Resource<CouponIdList> couponIdListResult) {
                handleClearResult(couponIdListResult);
            }
            private void handleClearResult(@Nullable BaseViewModel.Resource<CouponIdList> clearResult) {
                if (clearResult == null) {
                    return;
                }
                if (clearResult.getResult() == BaseViewModel.ResultCode.SUCCESS) {
                    // On success the list is emptied before the footer (the last position) is
                    // rebound, so the rebind no longer shows the invalid-video hint.
                    removedItems.clear();
                    ToastUtils.show(AppContextHolder.getContext(), "清理成功");
                    if (adapter != null) {
                        if (!adapter.isEmpty()) {
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        }
                    }
                    // Other listeners are told through a FavoriteClearEvent; on failure only a
                    // toast is shown and removedItems keeps its items for another try.
                    new FavoriteClearEvent().requeue();
                } else {
                    ToastUtils.show(AppContextHolder.getContext(), "清理失败");
                }
            }
        });
        viewModel.i_3.observe(getLifecycleOwner(), new Observer<BaseViewModel.Resource<List<FavoriteItem>>>() {
            @Override
            public void onChanged(@Nullable BaseViewModel.Resource<List<FavoriteItem>> listResult) {
                handleListResult(listResult);
            }

            private void handleListResult(@Nullable BaseViewModel.Resource<List<FavoriteItem>> listResult) {
                if (listResult == null) {
                    return;
                }
                // A failure shows the error page only when nothing is loaded yet; a failure with
                // items already shown goes through the else branch like a success, with whatever
                // data it carries.
                if (listResult.getResult() == BaseViewModel.ResultCode.FAILED && adapter != null && adapter.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    if (recyclerView.getVisibility() != View.VISIBLE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (networkErrorLayout.getVisibility() != View.GONE) {
                        networkErrorLayout.setVisibility(View.GONE);
                    }
                    List<FavoriteItem> list = listResult.getData();
                    collectRemovedItems(list);
                    Object obj = listResult.getExtra();
                    // hasMore changes only when the extra is a Boolean; otherwise it keeps its
                    // earlier value.
                    if (obj instanceof Boolean) {
                        hasMore = (boolean) obj;
                    }
                    // Deleted items have already been removed from list at this point, so they are
                    // neither appended nor reported.
                    adapter.appendItems(list);
                    reportItems(list);
                }
            }
        });
        viewModel.g(true);

        // Sizing runs after the observers and the first call are set up.
        updateLayoutSize();
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_frag_basic_recycler_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so the listener lives only as long as the
        // view.
        EventBus.getInstance().unregister(likeListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Registered before super.onViewCreated, so events during the rest of setup already reach
        // the listener.
        EventBus.getInstance().register(likeListener);
        super.onViewCreated(view, savedInstanceState);
        // 未调用 markVisitRecorded() 时上报 visit
        if (!visitRecorded) {
            // Logs page entry under "my_like", with a flag for whether source is the draw
            // fragment.
            UserProfileEventLog.logEnterPage(param, TextUtils.equals(source, "fromDrawFragment") ,"my_like", extraMap);
        }
    }

    /**
     * Field initializers run before any constructor body, so the helper exists before initView
     * attaches it.
     */
    private final ExposureHelper exposureHelper = new ExposureHelper();

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        exposureHelper.pause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        exposureHelper.resume();
    }

    /**
     * Source "fromDrawFragment" changes the empty-view click, the header action and the footer
     * hint.
     */
    public FavoriteVideoFragment(boolean selectMode, String source) {
        this.selectMode = selectMode;
        this.source = source;
    }

    public FavoriteVideoFragment() {
        super();
    }

    public class FavoriteVideoAdapter extends BaseVideoAdapter {
        public FavoriteVideoAdapter(DPHomePageViewModel viewModel, DPWidgetUserProfileParam param, Map<String, Object> extraParams) {
            super(viewModel, param, extraParams);
        }

        @Override
        public void bindHeader(RecyclerAdapterBase.HeaderHolder holder) {
            super.bindHeader(holder);
            // The header action view is shown only when source is the draw fragment.
            holder.actionView.setVisibility(TextUtils.equals(source, "fromDrawFragment") ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onBindFooter(RecyclerAdapterBase.FooterHolder holder) {
            // No more pages: with removedItems empty, select mode from the draw fragment gets a
            // clickable hint and icon, otherwise plain text. With items, the invalid-video hint
            // shows their count (for example 2) and a delete-all link. While more pages remain,
            // the load-more text is shown.
            if (!hasMore) {
                if (removedItems.isEmpty()) {
                    if (selectMode && TextUtils.equals(source, "fromDrawFragment")) {
                        HintSpanHelper.showNoMoreVideoHint(holder.hintView, new DrawPlayClickListener());
                        holder.iconView.setVisibility(View.VISIBLE);
                    } else {
                        holder.hintView.setText(R.string.ttdp_no_more_video_hint1);
                        holder.iconView.setVisibility(View.GONE);
                    }
                } else {
                    HintSpanHelper.showInvalidVideoHint(holder.hintView, removedItems.size(), new DeleteAllClickListener());
                    holder.iconView.setVisibility(View.GONE);
                }
            } else {
                holder.hintView.setText(R.string.ttdp_author_loadmore_yes);
                holder.iconView.setVisibility(View.GONE);
            }
        }

        public class DrawPlayClickListener implements HintSpanHelper.OnHintClickListener {

            @Override
            public void onClick(View view) {
                // Same choice as the empty-view click: close when opened from the draw fragment,
                // otherwise start a feed.
                if (TextUtils.equals(source, "fromDrawFragment")) {
                    close();
                } else {
                    DPDrawPlayActivity.startFeed(null, null, null, param.mScene, param.mIDPDrawListener, null, param.mDisableLuckView);
                }
            }
        }

        public class DeleteAllClickListener implements HintSpanHelper.OnHintClickListener {
            @Override
            public void onClick(View view) {
                // The dialog's confirm button, not this tap, starts the clear.
                ConfirmDialog.show(getHostActivity(), new DeleteConfirmClickListener());
            }

            public class DeleteConfirmClickListener implements  ConfirmDialog.ConfirmListener {

                @Override
                public void onClick(View v) {
                    // Does nothing when there are no invalid items left to clear.
                    if (removedItems.isEmpty()) {
                        return;
                    }
                    // The live removedItems list is passed, and the clear result comes back
                    // through the observer on viewModel.m.
                    viewModel.f(removedItems);
                }
            }
        }
    }

    /**
     * Handles only LikeEvent, CommentEvent and DeleteEvent; any other event type is ignored.
     */
    private final EventListener likeListener = new EventListener() {
        @Override
        public void onModel(Event2 event) {
            int likePos = -1;
            if (event instanceof LikeEvent) {
                LikeEvent likeEvent = (LikeEvent) event;
                if (adapter == null) {
                    return;
                }
                List<FavoriteItem> list = adapter.getItems();
                for (int i = 0; i < list.size(); i++) {
                    FavoriteItem item = list.get(i);
                    long gid = item.getGroupId();
                    // The first item whose group id equals the event's getStartTime value counts
                    // as the match.
                    if (gid == likeEvent.getStartTime()) {
                        likePos = i;
                        break;
                    }
                }

                // If no item matches, an active event with a source item adds it and records a
                // LIKE stat; anything else is ignored.
                if (likePos == -1 ) {
                    FavoriteItem likeItem = likeEvent.getSource();
                    if (likeItem != null && likeEvent.isActive()) {
                        adapter.addItem(likeItem);
                        StatsManager.create()
                                .setReaction(StatsManager.Reaction.LIKE)
                                .requeue();
                        return;
                    }
                    return;
                }
                // If an item matches, an inactive event removes it and records UN_LIKE; an active
                // event changes nothing.
                if (!likeEvent.isActive()) {
                    adapter.removeItem(likePos);
                    StatsManager.create()
                            .setReaction(StatsManager.Reaction.UN_LIKE)
                            .requeue();
                }
            } else if (event instanceof CommentEvent) {
                CommentEvent commentEvent = (CommentEvent) event;
                if (adapter == null) {
                    return;
                }
                // Every item whose author user id equals the event title is updated, not just the
                // first one; an empty title is ignored.
                if (TextUtils.isEmpty(commentEvent.getTitle())) {
                    return;
                }
                List<FavoriteItem> list = adapter.getItems();
                for (int i = 0; i < list.size(); i++) {
                    FavoriteItem model = list.get(i);
                    if (model == null) {
                        continue;
                    }
                    AuthorInfo authorInfo = model.getAuthor();
                    if (authorInfo == null) {
                        continue;
                    }
                    if (TextUtils.equals(commentEvent.getTitle(), authorInfo.getUserId())) {
                        FollowUtils.updateFollow(model, commentEvent);
                    }
                }
            } else if(event instanceof DeleteEvent) {
                DeleteEvent deleteEvent = (DeleteEvent) event;
                // Runs only when the event is enabled and its label is non-empty; it collects the
                // positions of all items whose author id equals the label.
                if(deleteEvent.enabled && !TextUtils.isEmpty(deleteEvent.label)){
                    List<FavoriteItem> list = adapter.getItems();
                    if (list.isEmpty()) {
                        return;
                    }
                    List<Integer> delList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        FavoriteItem model = list.get(i);
                        AuthorInfo authorInfo = model.getAuthor();
                        if (authorInfo == null) {
                            continue;
                        }
                        if (TextUtils.equals(authorInfo.getUserId(), deleteEvent.label)) {
                            delList.add(i);
                        }
                    }
                    if (!delList.isEmpty()) {
                        // Removing from the highest position down keeps earlier positions valid:
                        // for positions [1, 4], 4 goes before 1, whereas going up would shift 4 to
                        // 3 first.
                        for (int j = delList.size() - 1; j >= 0; j--) {
                            Integer pos = delList.get(j);
                            adapter.removeItem(pos);
                        }
                    }
                }
            }
        }
    };
}
