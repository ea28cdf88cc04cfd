/*
 * Shows the user's followed authors in a RecyclerView fed by the view model's j live data. Each
 * page it delivers is appended to a FocusAdapter, and hasMore is taken from the page's Boolean
 * extra. Scrolling to the last item asks for more through viewModel.o(false), while initData and
 * the network-error link request with o(true). While the view exists, an event-bus listener keeps
 * the list in step with follow changes (CommentEvent) and author deletions (DeleteEvent). The
 * source value "fromDrawFragment" and the preview flag decide the footer, the no-more hint, and
 * whether a tap closes the fragment or opens the draw feed.
 */
package ui.favorite;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import app.util2.DisplayUtils;
import app.profile.focus.FocusAdapter;
import app.profile.focus.RecyclerAdapterBase;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.model2.CommentEvent;
import app.model2.DeleteEvent;
import app.model2.StatsManager;
import app.utils.FollowUtils;
import follow.FollowManager;
import app.entity.AuthorInfo;
import feed.sdk.main.core.scroll.ListScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class UserFollowFragment extends BaseViewModelFragment<DPHomePageViewModel, DPWidgetUserProfileParam> {

    /**
     * Assigned in initView from the basic recycler layout, together with the two views below.
     */
    private RecyclerView recyclerView;
    private DPDmtLoadingLayout loadingLayout;
    private FrameLayout networkErrorHint;

    /**
     * Created in initView; both the scroll listener and the event listener read and change the
     * list through it.
     */
    private FocusAdapter adapter;
    /**
     * Changes only when a resource carries a Boolean extra and otherwise stays false, so no
     * load-more request is sent until a page reports that more exist.
     */
    private boolean hasMore;

    /**
     * isPreview and source are set only by the two-argument constructor; with the no-argument one,
     * neither the preview branches nor the "fromDrawFragment" branches apply.
     */
    private boolean isPreview = false;
    private String source = null;
    private boolean skipInitialLoad = false;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so events reach the list only
     * while its view exists.
     */
    private final EventListener eventListener = new EventListener() {

        @Override
        public void onModel(Event2 event) {
            if (event instanceof CommentEvent) {
                CommentEvent commentEvent = (CommentEvent) event;
                AuthorInfo authorInfo = commentEvent.getBadge();
                String authorNameEvent = commentEvent.getTitle();
                // A pinned event means unfollow here: isFollowed is simply the negation of
                // isPinned.
                boolean isFollowed = !commentEvent.isPinned();
                if (adapter != null) {
                    List<AuthorInfo> items = adapter.getItems();
                    int size = items.size();
                    // 首先查找关注列表中是否有此作者
                    int followIndex = -1;
                    for (int i = 0; i < size; i++) {
                        AuthorInfo item = items.get(i);
                        // The event's title carries the user id; only the first match is used.
                        if (TextUtils.equals(authorNameEvent, item.getUserId())) {
                            followIndex = i;
                            break;
                        }
                    }
                    // An author who is not listed and is now followed gets inserted, and the list
                    // scrolls to the top. If the event has no badge, FollowManager is asked for
                    // the author by the same id. An unlisted author being unfollowed falls through
                    // both branches and changes nothing.
                    if (followIndex == -1 && isFollowed) {
                        if (authorInfo == null) {
                            authorInfo = FollowManager.getInstance().getItem(authorNameEvent);
                        }
                        adapter.addItem(authorInfo);
                        recyclerView.smoothScrollToPosition(0);
                        StatsManager.create().setReaction(StatsManager.Reaction.FOLLOW).requeue();
                        return;
                    } else if (followIndex != -1) {
                        // 从关注列表中查找到
                        AuthorInfo item = items.get(followIndex);
                        // The row is refreshed from the event and rebound before the unfollow
                        // branch removes it, so follow state is applied even to a row about to go.
                        FollowUtils.updateFollow(item, commentEvent);
                        adapter.update(followIndex);

                        if (isFollowed) {
                            StatsManager.create().setReaction(StatsManager.Reaction.FOLLOW).requeue();
                        } else {
                            StatsManager.create().setReaction(StatsManager.Reaction.UN_FOLLOW).requeue();
                            adapter.removeItem(followIndex);
                        }
                    }
                }
            } else if (event instanceof DeleteEvent) {
                DeleteEvent deleteEvent = (DeleteEvent) event;
                if (deleteEvent.enabled && !TextUtils.isEmpty(deleteEvent.label)) {
                    // 删除关注列表中该作者
                    List<AuthorInfo> items = adapter.getItems();
                    if (!items.isEmpty()) {
                        int size = items.size();
                        // Unlike the follow branch, every matching row is collected, so duplicate
                        // entries for the deleted author all go.
                        ArrayList<Integer> deleteIndexes = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            AuthorInfo item = items.get(i);
                            if (TextUtils.equals(item.getUserId(), deleteEvent.label)) {
                                deleteIndexes.add(i);
                            }
                        }
                        if (!deleteIndexes.isEmpty()) {
                            // Indexes are removed from highest to lowest so earlier ones stay
                            // valid. With matches at 1 and 3, removing 3 and then 1 works, whereas
                            // removing 1 first would shift the second match to 2.
                            for (int i = deleteIndexes.size() - 1; i >= 0; i--) {
                                adapter.removeItem(deleteIndexes.get(i));
                            }
                        }
                    }
                }
            }
        }
    };

    public UserFollowFragment(boolean isPreview, String source) {
        this.isPreview = isPreview;
        this.source = source;
    }

    public UserFollowFragment() {
    }

    /**
     * Has effect only if called before onViewCreated runs.
     */
    public void markSkipInitialLoad() {
        skipInitialLoad = true;
    }

    /**
     * Makes the no-more hint clickable from character 7 to the end, leaving the first seven
     * characters as plain text.
     */
    private void applyNoMoreHint(TextView hintView) {
        String hint = getHostContext().getResources().getString(R.string.ttdp_no_more_follow_hint2);
        SpannableString spannableString = new SpannableString(hint);
        int length = spannableString.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same choice as the footer click: inside the draw fragment the page just closes;
                // elsewhere the draw feed starts with the scene, listener and luck-view flag from
                // param.
                if (TextUtils.equals(source, "fromDrawFragment")) {
                    close();
                } else {
                    DPDrawPlayActivity.startFeed(null, null, null, param.mScene,
                            param.mIDPDrawListener, null, param.mDisableLuckView);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn white and without the default underline.
                ds.setUnderlineText(false);
                ds.setColor(getHostContext().getResources().getColor(R.color.ttdp_white_color));
            }
        }, 7, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hintView.setText(spannableString);
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // INVISIBLE rather than GONE, so the loading layout keeps its space in the layout.
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView(View root) {
        recyclerView = (RecyclerView) findView(R.id.ttdp_favorite_video_recycler_view);
        loadingLayout = (DPDmtLoadingLayout) findView(R.id.ttdp_loading_layout);
        networkErrorHint = (FrameLayout) findView(R.id.ttdp_network_error_hint);

        LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            // 屏蔽item的change动画
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Playback helpers are paused during dragging and settling and resumed only once
                // scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ListScrollHelper.resume(getHostContext());
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        // A page is requested when the last visible position is the adapter's
                        // final position, for example 19 with 20 items, and only if hasMore is
                        // set. Each time scrolling stops there, the request repeats.
                        if (lastPosition == adapter.getItemCount() - 1) {
                            if (hasMore) {
                                viewModel.o(false);
                            }
                        }
                    }
                } else {
                    ListScrollHelper.pause(getHostContext());
                }
            }
        });

        (adapter = new FocusAdapter(viewModel, param, extraMap) {
            @Override
            public void onBindFooter(FooterHolder holder) {
                // The footer container is visible only when opened from the draw fragment.
                super.onBindFooter(holder);
                if (TextUtils.equals(source, "fromDrawFragment")) {
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBindNoMore(RecyclerAdapterBase.NoMoreHolder holder) {
                // The clickable hint appears only when no more pages remain, the fragment is a
                // preview, and the source is the draw fragment. The other cases set plain text but
                // keep the container hidden.
                if (!hasMore) {
                    if (isPreview && TextUtils.equals(source, "fromDrawFragment")) {
                        applyNoMoreHint(holder.hintText);
                        holder.hintContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.hintText.setText(R.string.ttdp_no_more_video_hint1);
                        holder.hintContainer.setVisibility(View.GONE);
                    }
                } else {
                    holder.hintText.setText(R.string.ttdp_author_loadmore_yes);
                    holder.hintContainer.setVisibility(View.GONE);
                }
            }
        }).setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(source, "fromDrawFragment")) {
                    close();
                } else {
                    DPDrawPlayActivity.startFeed(null, null, null, param.mScene,
                            param.mIDPDrawListener, null, param.mDisableLuckView);
                }
            }
        });
        // In preview, the footer is hidden whatever the source.
        if (isPreview) {
            adapter.hideFooter();
        }
        recyclerView.setAdapter(adapter);

        // Only prepares the error view's text; the observer decides when it becomes visible.
        showNetworkErrorHint();
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_frag_basic_recycler_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        EventBus.getInstance().register(eventListener);
        super.onViewCreated(view, savedInstanceState);
        // skipInitialLoad suppresses only this enter-page log; initData still calls
        // viewModel.o(true) every time.
        if (!skipInitialLoad) {
            UserProfileEventLog.logEnterPage(param, TextUtils.equals(source, "fromDrawFragment"), "my_follow", extraMap);
        }
    }

    @Override
    public void initData() {
        // The observer is tied to getLifecycleOwner, so deliveries stop with that owner.
        viewModel.j.observe(getLifecycleOwner(), new Observer<BaseViewModel.Resource<List<AuthorInfo>>>() {
            @Override
            public void onChanged(@Nullable BaseViewModel.Resource<List<AuthorInfo>> listResource) {
                if (listResource == null) {
                    return;
                }
                // The error view replaces the list only when a failure arrives while nothing is
                // listed. A failure after some items are shown falls through to the normal path.
                if (listResource.getResult() == BaseViewModel.ResultCode.FAILED
                        && adapter != null && adapter.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    networkErrorHint.setVisibility(View.VISIBLE);
                    return;
                }
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (networkErrorHint.getVisibility() != View.GONE) {
                    networkErrorHint.setVisibility(View.GONE);
                }

                List<AuthorInfo> videoInfo = listResource.getData();
                Object extraModel = listResource.getExtra();
                if (extraModel instanceof Boolean) {
                    // A page whose extra is not a Boolean keeps the previous hasMore value.
                    hasMore = (boolean) extraModel;
                }
                adapter.appendItems(videoInfo);
            }
        });
        // 加载数据
        viewModel.o(true);
        // Runs after the first request, resizing the root view from param.
        applyLayoutSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(eventListener);
    }

    private void applyLayoutSize() {
        int width = param.mWidth;
        int height = param.mHeight;
        // Width and height in param are dp values converted to pixels, so 360 by 640 becomes
        // dpToPx(360) by dpToPx(640). Nothing changes in preview or when either value is zero or
        // negative.
        if (!isPreview && width > 0 && height > 0) {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            // A root view without layout params gets new ones; otherwise the existing object is
            // edited in place before being set again.
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        DisplayUtils.dpToPx(width),
                        DisplayUtils.dpToPx(height));
            } else {
                params.width = DisplayUtils.dpToPx(width);
                params.height = DisplayUtils.dpToPx(height);
            }
            rootView.setLayoutParams(params);
        }
    }

    private void showNetworkErrorHint() {
        String hint = getHostContext().getResources().getString(R.string.ttdp_network_error_hint);
        SpannableString spannableString = new SpannableString(hint);
        int length = spannableString.length();
        // Characters 5 to the end act as a retry link that repeats the same o(true) request
        // initData makes.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                viewModel.o(true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getHostContext().getResources().getColor(R.color.ttdp_white_color));
            }
        }, 5, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The error layout's first child must be the TextView that holds this text.
        TextView hintView = (TextView) networkErrorHint.getChildAt(0);
        hintView.setText(spannableString);
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
