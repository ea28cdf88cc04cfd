/*
 * Shows an author's profile page: a header with avatar, cover, name, description, counts and a
 * follow button, a list of the author's videos, and a horizontal row of mix entries. A presenter
 * built from the bound fields does the loading and reports back through onPostCount,
 * onVideosLoaded, onMixLoaded and onHasMore, which fill the adapters and switch between the
 * loading, error and list views. The blocked flag is set from loaded items or from a block or
 * unblock result. It picks the recycler's adapter and span layout and stops scroll handling while
 * true. Follow state is written into authorInfo before the network call returns, and is kept in
 * step with events from the shared event bus. bindArguments and bindAuthor must both run before
 * the presenter is created and initView runs, because both read the bound fields without null
 * checks.
 */
package app.author;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPReportActivity;
import com.bytedance.sdk.dp.core.business.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.business.view.DPAuthorErrorView;
import com.bytedance.sdk.dp.core.business.view.DPAuthorHoverView;
import com.bytedance.sdk.dp.core.business.view.DPAuthorTipView;
import com.bytedance.sdk.dp.core.business.view.DPOverScrollLayout;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.business.view.scroll.DPScrollerLayout;
import com.alralin.nounsdk.noun_lite.R;

import lib.ui.base.BaseFragment;
import base.mvp.BaseContract;
import lib.ui.base.RequestError;
import lib.ui.recycler.ScrollListener;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;
import app.adapter.ListAdapter;
import i.g.a.c.network2.AdLoader;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.decoration.ItemDecoration;
import app.model2.CommentEvent;
import app.model2.DeleteEvent;
import follow.ActionCallback;
import follow.FollowManager;
import app.adapter.ItemViewHolder;
import app.adapter.ViewItem;
import app.adapter.ItemFactory;
import app.image.ImageLoader;
import app.tracking.EventBuilder;
import app.menu.ActionMenu;
import app.menu.ActionSheet;
import app.entity.AuthorInfo;
import app.entity.MixInfo;
import app.entity.FavoriteItem;
import app.net.NewsLoadCallback;
import app.report.ReportBuilder;
import app.model.CouponResponse;
import app.exposure.ExposureHelper;
import app.stats.StatsHelper;
import sdk.dp.app.core.utils.FollowState;
import app.utils.FollowUtils;
import app.utils.LocationUtils;
import app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @描述： 作者主页
 */
public class DPAuthorFragment extends BaseFragment implements AuthorContract.AuthorListView {

    private AuthorParams params;//参数
    private String categoryName;//所属分类
    private String groupId;//对应日志的groupId
    private String authorId;//作者id
    private AuthorInfo authorInfo;//作者数据
    /**
     * Feed item the page was opened from; may be null, in which case follow and unfollow calls
     * send group id 0.
     */
    private FavoriteItem item;
    private Map<String, Object> extraParams;

    private RelativeLayout titleLayout;
    private ImageView titleClose;
    private ImageView titleMenu;
    private DPAuthorHoverView titleHover;

    private ImageView coverView;
    /**
     * Cover's y position after first layout, captured in initView; the scroll listener offsets the
     * cover from this base.
     */
    private float scrollOffset;

    private RecyclerView recycler;
    private AuthorItemAdapter drawAdapter;
    private EmptyAuthorAdapter gridAdapter;
    private RecyclerView mixRecycler;
    private ListAdapter mixAdapter;
    private DPOverScrollLayout overScrollLayout;

    private DPDmtLoadingLayout loadingLayout;
    private DPAuthorErrorView errorView;

    private LinearLayout headerLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView descMoreView;
    private TextView followButton;
    private TextView worksView;
    private TextView locationView;
    private DPAuthorTipView likeTip;
    private DPAuthorTipView fansTip;
    private DPAuthorTipView followTip;

    private DPScrollerLayout scrollerLayout;
    private TextView footerStatus;
    private View divider;

    /**
     * True when the loaded videos or the last block result mark the author as blocked; it picks
     * the grid adapter, changes the menu options and makes the scroll listener return early.
     */
    private boolean blocked = false;
    /**
     * Lets onVideosLoaded show the error view only for the first result; later empty results leave
     * the current list alone.
     */
    private boolean firstLoad = true;
    private boolean hasMore = true;
    /**
     * Default 1 is replaced by params.pageType in bindArguments and is only passed to the
     * page-entry log.
     */
    private int tabType = 1;

    /**
     * Elapsed-realtime mark of the last time the fragment became visible; -1 means no stay time is
     * pending.
     */
    private long resumeTime = -1;
    private final ExposureHelper exposureHelper = new ExposureHelper();
    /**
     * Set after a successful block and run on every later onFragmentInvisible while set; a
     * successful unblock clears it.
     */
    private Runnable pendingRunnable = null;

    @Override
    public BaseContract.BasePresenter createPresenter() {
        // Reads the fields filled by bindArguments and bindAuthor, so those must be called before
        // the base class asks for the presenter.
        return createAuthorArgs();
    }

    /**
     * params must not be null, because its pageType is read here and its other fields are read
     * later without checks.
     */
    public void bindArguments(AuthorParams params, String categoryName, String groupId, Map<String, Object> extra) {
        this.params = params;
        this.categoryName = categoryName;
        this.groupId = groupId;
        this.extraParams = extra;
        this.tabType = params.pageType;
    }

    /**
     * authorInfo must not be null; its user id becomes authorId, which the presenter, block
     * requests and tracking all use.
     */
    public void bindAuthor(@Nullable FavoriteItem item, @NonNull AuthorInfo authorInfo) {
        this.item = item;
        this.authorInfo = authorInfo;
        this.authorId = authorInfo.getUserId();
    }

    /**
     * Passes item to setAuthorInfo and authorInfo to setMixInfo as written; the presenter's source
     * id is the author's user id and its category id is the group id.
     */
    public AuthorContract.AuthorListPresenter createAuthorArgs() {
        AuthorListPresenterImpl args = new AuthorListPresenterImpl();
        args.setExtraParams(extraParams);
        args.setChannel(categoryName);
        args.setSourceId(authorId);
        args.setCategoryId(groupId);
        args.setAuthorInfo(item);
        args.setMixInfo(authorInfo);
        return args;
    }

    @Override
    public Object getLayoutRes() {
        return R.layout.ttdp_frag_author2;
    }

    @Override
    public void initView(View v) {
        titleLayout = (RelativeLayout) findById(R.id.ttdp_author2_title_layout);
        titleClose = (ImageView) findById(R.id.ttdp_author2_title_close);
        titleMenu = (ImageView) findById(R.id.ttdp_author2_title_menu);
        titleHover = (DPAuthorHoverView) findById(R.id.ttdp_author2_title_hover);
        coverView = (ImageView) findById(R.id.ttdp_author2_title_cover);
        recycler = (RecyclerView) findById(R.id.ttdp_author2_recycler);
        overScrollLayout = (DPOverScrollLayout) findById(R.id.ttpd_author2_draw_mix_layout);
        mixRecycler = (RecyclerView) findById(R.id.ttdp_author2_recycler_mix);
        loadingLayout = (DPDmtLoadingLayout) findById(R.id.ttdp_author2_loading);
        errorView = (DPAuthorErrorView) findById(R.id.ttdp_author2_error);

        headerLayout = (LinearLayout) findById(R.id.ttdp_author2_header_layout);
        avatarView = (ImageView) findById(R.id.ttdp_author2_header_avatar);
        nameView = (TextView) findById(R.id.ttdp_author2_header_name);
        descView = (TextView) findById(R.id.ttdp_author2_header_desc);
        descMoreView = (TextView) findById(R.id.ttdp_author2_header_desc_more);
        followButton = (TextView) findById(R.id.ttdp_author2_header_btn_follow);
        worksView = (TextView) findById(R.id.ttdp_author2_header_works);
        likeTip = (DPAuthorTipView) findById(R.id.ttdp_author2_header_tip_like);
        fansTip = (DPAuthorTipView) findById(R.id.ttdp_author2_header_tip_fans);
        followTip = (DPAuthorTipView) findById(R.id.ttdp_author2_header_tip_follow);

        scrollerLayout = (DPScrollerLayout) findById(R.id.ttdp_author2_scroller_layout);
        footerStatus = (TextView) findById(R.id.ttdp_author2_footer_status);
        divider = findById(R.id.ttdp_divider);
        locationView = (TextView) findById(R.id.ttdp_draw_item_publish_location);

        // Expanding the description lifts the four-line limit to 100 lines and hides the expand
        // link, then calls n() on the scroller layout.
        descMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descMoreView.setVisibility(View.GONE);
                descView.setMaxLines(100);
                scrollerLayout.n();
            }
        });

        followButton.setOnClickListener(followClickListener);
        footerStatus.setVisibility(View.GONE);
        titleHover.e(false);
        titleHover.f(false);
        // The hover title bar's three callbacks reuse the menu listener, the follow listener and
        // the close action, so it behaves like the header buttons.
        titleHover.setListener(new DPAuthorHoverView.d_2() {
            @Override
            public void c(View v) {
                blockClickListener.onClick(v);
            }

            @Override
            public void b(View v) {
                followClickListener.onClick(v);
            }

            @Override
            public void a(View v) {
                if (getHostActivity() != null)
                    getHostActivity().finish();
            }
        });

        // Tapping the error view retries: both lists and the error view are hidden, the spinner is
        // shown, and fetchPage is requested again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                recycler.setVisibility(View.GONE);
                mixRecycler.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                ((AuthorContract.AuthorListPresenter) presenter).fetchPage();
            }
        });

        titleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostActivity() != null)
                    getHostActivity().finish();
            }
        });
        titleMenu.setOnClickListener(blockClickListener);

        // Avatar is decoded in RGB_565 at 45 dp square and cropped to a circle, with a default
        // head image until it loads.
        ImageLoader.with(getHostActivity()).load(authorInfo.getAvatarUrl()).config(Bitmap.Config.RGB_565)
                .resize(DisplayUtils.dp2px(45), DisplayUtils.dp2px(45))
                .placeholder(R.drawable.ttdp_head).circleCrop().into(avatarView);
        loadingLayout.setVisibility(View.VISIBLE);
        setupScrollListener();
        setupDrawAdapter();
        setupMixAdapter();

        // Cover is requested at half the screen width and half the cover dimension height, then
        // center-cropped into the view.
        ImageLoader.with(getHostActivity()).load(authorInfo.getCoverUrl()).config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_author_header_bg)
                .resize(DisplayUtils.getScreenWidth(getContext()) / 2, getResources().getDimensionPixelSize(R.dimen.ttdp_author2_cover_height) / 2)
                .centerCrop()
                .into(coverView);
        // Posted so getY is read after layout; reading it now would give the pre-layout position
        // as the parallax base.
        coverView.post(new Runnable() {
            @Override
            public void run() {
                scrollOffset = coverView.getY();
            }
        });

        nameView.setText(authorInfo.getName());
        descView.setText(authorInfo.getDescription());
        // After layout, decides whether to offer the expand link: 5 lines always does, 4 lines
        // only when the fourth line is ellipsized, and 3 lines never does.
        descView.post(new Runnable() {
            @Override
            public void run() {
                boolean hasEllipsis = false;
                Layout layout = descView.getLayout();
                if (null != layout) {
                    int lineCount = layout.getLineCount();
                    hasEllipsis = lineCount > 4 || (lineCount == 4 && layout.getEllipsisCount(lineCount - 1) > 0);
                }
                descMoreView.setVisibility(hasEllipsis ? View.VISIBLE : View.GONE);
            }
        });
        // An empty description hides the text view entirely; the posted check still runs, but with
        // no text it finds no ellipsis.
        if (TextUtils.isEmpty(authorInfo.getDescription())) {
            descView.setVisibility(View.GONE);
        }

        // A null IP location hides the location line; otherwise the formatted location is inserted
        // into the localized prefix string.
        if (authorInfo.getIpLocation() == null) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setText(String.format(getResources().getString(R.string.ttdp_ip_location_prefix),
                    LocationUtils.format(authorInfo.getIpLocation())));
        }

        refreshFollowButton();
        bindTipCounts();
    }

    @Override
    public void initData() {
        // After the base setup, asks the presenter to refresh, load more and fetch the first page
        // in that order, then logs the page entry with the tab type and source.
        super.initData();
        ((AuthorContract.AuthorListPresenter) presenter).refresh();
        ((AuthorContract.AuthorListPresenter) presenter).loadMore();
        ((AuthorContract.AuthorListPresenter) presenter).fetchPage();
        AuthorLog.logEnterPage(item, tabType, params.fromSource, groupId, categoryName, extraParams);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Exposure tracking resumes while visible and the visible-since mark is stored for the
        // stay-time report.
        exposureHelper.resume();
        resumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        exposureHelper.pause();
        // Stay time is reported only when a category exists and a mark is set; e.g. visible at
        // 10000 ms and hidden at 13500 ms sends 3500. Resetting to -1 keeps a second hide from
        // sending it again.
        if (categoryName != null && resumeTime > 0) {
            long duration = SystemClock.elapsedRealtime() - resumeTime;
            StatsHelper.sendStayTime(categoryName, "profile", groupId, duration, extraParams);
            resumeTime = -1;
        }
        // Runs the post-block action on every hide while it is set; it is cleared only by a
        // successful unblock.
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Registers for follow events here; the matching unregister is in onDetach, so each
        // registration is paired with one detach.
        EventBus.getInstance().register(profileListener);
    }

    @Override
    public void onPostCount(int followCount) {
        // Null checks let the count arrive before initView has bound the views; the same count
        // also goes to the hover title.
        if (worksView != null) {
            worksView.setText(getResources().getString(R.string.ttdp_author_works_count, followCount));
        }
        if (titleHover != null) {
            titleHover.b(followCount);
        }
    }

    @Override
    public void onVideosLoaded(int code, List<?> data) {
        // On the first result, an empty or null list shows the error view instead of the list.
        // Otherwise the blocked state is recomputed from the items before they are shown, because
        // showList picks the adapter from it.
        if (firstLoad) {
            if (data == null || data.isEmpty()) {
                recycler.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            } else {
                updateBlockedState(data);
                showList(new ArrayList<>(data));
            }
        } else {
            // Later results only append when they carry items, so an empty page keeps what is
            // already shown.
            if (data != null && !data.isEmpty()) {
                updateBlockedState(data);
                showList(new ArrayList<>(data));
            }
        }
        // firstLoad turns false after any result, including an error, so a retry that returns
        // items goes through the second branch.
        scrollerLayout.n();
        firstLoad = false;
    }

    @Override
    public void onMixLoaded(int code, List data) {
        // Code 0 with items appends them and shows the row. A failed or empty page hides the row
        // only if nothing was loaded before, so earlier pages stay visible.
        if (code == 0 && data != null && !data.isEmpty()) {
            mixAdapter.addItems(data);
            mixRecycler.setVisibility(View.VISIBLE);
        } else {
            if (mixAdapter.getItemCount() <= 0) {
                mixRecycler.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHasMore(boolean more) {
        // Stores the flag and shows the footer with the matching text; a later showList call hides
        // the footer again.
        hasMore = more;
        footerStatus.setText(more ? getResources().getString(R.string.ttdp_author_loadmore_yes)
                : getResources().getString(R.string.ttdp_author_loadmore_no));
        footerStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().unregister(profileListener);
    }

    private void setupScrollListener() {

        // Also drives the cover's parallax: with scrollOffset 40 and scrollY 200 the cover's y
        // becomes 40 - 100 = -60.
        scrollerLayout.setOnVerticalScrollChangeListener(new DPScrollerLayout.f_2() {
            @Override
            public void a(View v, int scrollY, int oldScrollY, int clampedY) {
                // While blocked, scrolling does no exposure tracking, paging or title changes.
                if (blocked) {
                    return;
                }

                // Feeds the vertical delta to the exposure helper so on-screen time of items in
                // the recycler is measured while the outer layout scrolls.
                exposureHelper.onScrolled(recycler, 0, scrollY - oldScrollY);

                // When K() on the scroller layout returns true, the next page is requested from
                // the presenter.
                if (scrollerLayout.K()) {
                    ((AuthorContract.AuthorListPresenter) presenter).fetchPage();
                }

                // e receives whether the page has scrolled past 100 dp.
                titleHover.e(scrollY > DisplayUtils.dp2px(100.0f));

                // The threshold is the header bottom minus the hover title height and the works
                // row height; e.g. 900 - 150 - 50 = 700 px, so f gets true once scrollY passes
                // 700.
                int headerHeight = headerLayout.getBottom() - titleHover.getTitleHeight() - worksView.getHeight();
                titleHover.f(scrollY > headerHeight);

                // 封面随滚动以一半速度上移
                coverView.setY(scrollOffset - scrollY / 2.0f);
            }
        });
    }

    private void setupDrawAdapter() {
        // Only FavoriteItem objects get a row; any other object gets null from the factory.
        drawAdapter = new AuthorItemAdapter(new ItemFactory() {
            @Nullable
            @Override
            public ViewItem<Object> createItem(@Nullable Object o) {
                if (o instanceof FavoriteItem) {
                    return (ViewItem) new AuthorVideoItem((FavoriteItem) o, recycler);
                }
                return null;
            }
        });
        drawAdapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, Object o, ItemViewHolder holderInfo, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, Object o, ItemViewHolder holderInfo, int position) {
                // The position is the clicked object's index in the adapter data. The list handed
                // to the player holds only the FavoriteItem entries, in adapter order.
                int p = drawAdapter.indexOf(o);
                List<FavoriteItem> items = new ArrayList<>();
                for (Object i : drawAdapter.getData()) {
                    if (i instanceof FavoriteItem) {
                        items.add((FavoriteItem) i);
                    }
                }
                DPDrawPlayActivity.startFromAuthor(items, authorId, params, p, item, extraParams);
            }
        });
        // Grid adapter that showList swaps in while the author is blocked.
        gridAdapter = new EmptyAuthorAdapter();
        recycler.addItemDecoration(new ItemDecoration(getContext(), 0, 1));
        // Exposure helper reports each item's shown interval, which is logged as a client show
        // with the category, group id and extra params.
        exposureHelper.attach(recycler, new ExposureHelper.Listener() {
            @Override
            public void onItemAttached(@Nullable Object o, int durationSum) {
            }

            @Override
            public void onFeedShown(@Nullable FavoriteItem item, long startTime, long endTime) {
                AuthorLog.logClientShow(categoryName, item, startTime, endTime, groupId, extraParams);
            }

            @Override
            public void onItemDetached(@Nullable Object o, int visibilityPercents) {
            }
        });
    }

    private void setupMixAdapter() {
        // Mix row entries come only from MixInfo objects; the factory returns null for anything
        // else.
        mixAdapter = new AuthorItemAdapter(new ItemFactory() {
            @Nullable
            @Override
            public ViewItem<Object> createItem(@Nullable Object o) {
                if (o instanceof MixInfo) {
                    return (ViewItem) new AuthorTitleItem((MixInfo) o);
                }
                return null;
            }
        });
        mixAdapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, Object o, ItemViewHolder holderInfo, int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, Object o, ItemViewHolder holderInfo, int position) {
                if (o instanceof MixInfo) {
                    MixInfo item = (MixInfo) o;
                    // Opens the player on the mix at its current index, using the mix title and
                    // the page params.
                    DPDrawPlayActivity.startFromMix(item.getMixId(), item.getCurrentIndex(), item.getTitle(), params);
                }
            }
        });
        // The mix row scrolls horizontally; reaching its end asks the presenter for more.
        mixRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mixRecycler.setAdapter(mixAdapter);
        mixRecycler.addOnScrollListener(new ScrollListener() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                ((AuthorContract.AuthorListPresenter) presenter).loadMore();
            }
        });
        overScrollLayout.setScrollListener(new DPOverScrollLayout.a_2() {
            @Override
            public void a(int dx, boolean isEnd) {
                // An over-scroll loads more only when pulled left by at least 20 dp at the end; at
                // 3x density that is 60 px, so dx = -70 triggers a load and dx = -40 does not.
                if (dx < 0 && Math.abs(dx) >= DisplayUtils.dp2px(20) && isEnd) {
                    ((AuthorContract.AuthorListPresenter) presenter).loadMore();
                }
            }
        });
    }

    private void bindTipCounts() {
        // Labels are likes received, fans and following; each count is formatted by FormatUtils
        // with argument 2.
        likeTip.b("获赞", FormatUtils.formatCount(authorInfo.getLikeCount(), 2));
        fansTip.b("粉丝", FormatUtils.formatCount(authorInfo.getFansCount(), 2));
        followTip.b("关注", FormatUtils.formatCount(authorInfo.getFollowCount(), 2));
    }

    private void refreshFollowButton() {
        // Follow state is read from authorInfo each time, so callers change authorInfo first and
        // then call this to restyle.
        boolean followed = FollowUtils.isFollowed(authorInfo);
        followButton.setBackgroundResource(followed ? R.drawable.ttdp_shape_author2_follow_yes : R.drawable.ttdp_shape_author2_follow);
        followButton.setText(followed ? "已关注" : "+关注");
        followButton.setTextColor(followed ? getResources().getColor(R.color.ttdp_white_e6) : Color.WHITE);
        // The button is hidden when the widget params ask to hide follow; the hover title gets the
        // same flag through d.
        followButton.setVisibility(isFollowHidden() ? View.GONE : View.VISIBLE);
        titleHover.d(authorInfo, isFollowHidden());
    }

    private void updateBlockedState(@NonNull List<?> data) {
        // The first FavoriteItem whose author is marked blocked sets the flag and stops the scan;
        // with no such item the flag is reset to false.
        for (Object i : data) {
            if (i instanceof FavoriteItem) {
                FavoriteItem feed = (FavoriteItem) i;
                if (feed.getAuthor() != null && feed.getAuthor().isBlocked()) {
                    blocked = true;
                    return;
                }
            }
        }
        blocked = false;
    }

    private void showList(List<Object> list) {
        // A null list adds nothing; BlockCallback passes null to redo the layout for a new blocked
        // state.
        if (list != null) {
            drawAdapter.addItems(list);
        }

        // 已拉黑的作者以三列宫格展示作品
        if (blocked) {
            // In both branches the spinner and footer are hidden and the list shown; the branches
            // differ in adapter, span size, divider and mix row.
            loadingLayout.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            footerStatus.setVisibility(View.GONE);
            // The adapter is set only when it differs, so a repeat call with the same state keeps
            // the current adapter instance in place.
            if (recycler.getAdapter() != gridAdapter) {
                recycler.setAdapter(gridAdapter);
            }
            // createLayoutManager(3) gives each item all three spans of the grid, which puts one
            // item per row.
            recycler.setLayoutManager(createLayoutManager(3));
            divider.setVisibility(View.GONE);
            mixRecycler.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            footerStatus.setVisibility(View.GONE);
            if (recycler.getAdapter() != drawAdapter) {
                recycler.setAdapter(drawAdapter);
            }
            // createLayoutManager(1) gives each item one of the three spans, which puts three
            // items per row.
            recycler.setLayoutManager(createLayoutManager(1));
            divider.setVisibility(View.VISIBLE);
            mixRecycler.setVisibility(View.VISIBLE);
        }

        // Cover images of the new items are prefetched after the list is shown.
        preloadAvatars(list);
    }

    private void preloadAvatars(List<Object> list) {
        if (list != null) {
            for (Object o : list) {
                if (o instanceof FavoriteItem) {
                    FavoriteItem item = (FavoriteItem) o;
                    // Only items with a non-empty cover URL are fetched, and the application
                    // context is used so the prefetch does not hold this fragment.
                    if (!TextUtils.isEmpty(item.getCoverUrl())) {
                        ImageLoader.with(AppContextHolder.getContext()).load(item.getCoverUrl()).fetch();
                    }
                }
            }
        }
    }

    private boolean isFollowHidden() {
        DPWidgetDrawParams widgetParams = this.params.drawParams;
        // Follow is hidden only when drawParams exists and its mIsHideFollow flag is set.
        return widgetParams != null && widgetParams.mIsHideFollow;
    }

    private void clearAuthorState() {
        // After a block, drops the follow in local state: the author is marked unfollowed,
        // re-cached in FollowManager, removed from FollowState, and the button redrawn.
        if (authorInfo == null) {
            return;
        }
        authorInfo.setFollowed(false);
        FollowManager.getInstance().cacheItem(authorInfo);
        FollowState.getInstance().remove(authorInfo.getUserId());
        refreshFollowButton();
    }

    private GridLayoutManager createLayoutManager(int spanCount) {
        // The grid always has three spans and every position takes spanCount of them, so spanCount
        // 1 yields three columns and 3 yields one.
        GridLayoutManager layoutManager = new GridLayoutManager(getHostActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanCount;
            }
        });
        return layoutManager;
    }

    private final EventListener profileListener = new EventListener() {
        @Override
        public void onModel(Event2 event) {
            // A follow event matching the author of the opening item updates that item. Any other
            // event updates authorInfo, either by taking the event's badge object whole or, when
            // selected, by setting followed to the opposite of isPinned.
            if (event instanceof CommentEvent) {
                CommentEvent ce = (CommentEvent) event;
                if (item != null && item.getAuthor() != null
                        && ce.getTitle().equals(item.getAuthor().getUserId())) {
                    FollowUtils.updateFollow(item, ce);
                } else if (authorInfo != null) {
                    if (ce.getBadge() != null) {
                        authorInfo = ce.getBadge();
                    } else if (ce.isSelected()) {
                        authorInfo.setFollowed(!ce.isPinned());
                    }
                }
                // The button is redrawn for every CommentEvent, whichever branch ran.
                refreshFollowButton();
            }
        }
    };

    private final View.OnClickListener blockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds a menu with privacy settings, block or unblock, and report; chosen actions
            // arrive as strings in onAction.
            ActionSheet sheet = ActionSheet.create(getHostActivity());
            sheet.setActionListener(new ActionMenu.ActionListener() {
                @Override
                public void onAction(String action) {
                    switch (action) {
                        case "privacy_setting":
                            DPPrivacySettingActivity.a(categoryName, groupId);
                            break;
                        case "block":
                            if (authorInfo != null) {
                                AuthorBlockDialog dialog = AuthorBlockDialog.create(v.getContext(), authorInfo, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends the block request with true; BlockCallback(true)
                                        // applies the result once it succeeds.
                                        AdLoader.loadCoupon(authorInfo.getUserId(), true, new BlockCallback(true));
                                    }
                                });
                                // Marks the confirmation dialog for the block case; the unblock
                                // dialog below passes false.
                                dialog.setFollowing(true);
                                dialog.show();
                            }
                            break;
                        case "unblock":
                            if (authorInfo != null) {
                                AuthorBlockDialog dialog = AuthorBlockDialog.create(v.getContext(), authorInfo, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Unblock request with false; BlockCallback(false) clears
                                        // the blocked state on success.
                                        AdLoader.loadCoupon(authorInfo.getUserId(), false, new BlockCallback(false));
                                    }
                                });
                                dialog.setFollowing(false);
                                dialog.show();
                            }
                            break;
                        case "report":
                            // Opens the report page for the opening item in the current category;
                            // the result shows a toast and is forwarded to the draw listener.
                            DPReportActivity.Q(ReportBuilder.create().setCategory(categoryName)
                                    .setFeed(item).setScene("2201").setCallback(new ReportBuilder.ReportCallback() {
                                        @Override
                                        public void onPageShow(RequestError error) {
                                        }

                                        @Override
                                        public void onReportResult(boolean success, Map<String, Object> extra) {
                                            if (success) {
                                                ToastUtils.show(AppContextHolder.getContext(), DPAuthorFragment.this.getResources().getString(R.string.ttdp_report_success_tip));
                                            } else {
                                                ToastUtils.show(AppContextHolder.getContext(), DPAuthorFragment.this.getResources().getString(R.string.ttdp_report_fail_tip));
                                            }
                                            // When a draw listener is set, both of its report
                                            // callbacks are invoked, one without and one with the
                                            // extra map.
                                            if (params.getDrawListener() != null) {
                                                params.getDrawListener().onDPReportResult(success);
                                                params.getDrawListener().onDPReportResult(success, extra);
                                            }
                                        }

                                        @Override
                                        public void onPageHide(RequestError error) {
                                        }
                                    }));
                            break;
                    }

                }
            });
            // Share, dislike, copy link and save are hidden; only one of block or unblock stays,
            // chosen by the current blocked flag.
            sheet.showShare(false);
            sheet.showDislike(false);
            sheet.showCopyLink(false);
            sheet.showSave(false);
            if (blocked) {
                sheet.showBlock(false);
            } else {
                sheet.showUnblock(false);
            }
            sheet.show();
        }
    };

    private final View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order: following a blocked author is refused with a toast, then the
            // network check, then a pending request for this author; each returns early.
            Context context = v.getContext();
            boolean isFollow = FollowUtils.isFollowed(authorInfo);
            if (!isFollow && blocked) {
                ToastUtils.show(context, context.getResources().getString(R.string.ttdp_follow_when_author_blocked));
                return;
            }

            // checkNetworkAndToast returning true stops the click; !isFollow says whether this
            // would be a follow.
            if (FollowManager.getInstance().checkNetworkAndToast(getHostActivity(), !isFollow)) {
                return;
            }

            // A request already in flight for this user id makes the click do nothing, so rapid
            // taps do not send duplicate requests.
            if (FollowManager.getInstance().isPending(authorInfo.getUserId())) {
                return;
            }

            // Unfollow needs confirmation in a dialog; follow is applied at once.
            if (isFollow) {
                AuthorFollowDialog.create(getHostActivity(), authorInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Local state and the button change before the request, and the updated
                        // author is cached in FollowManager; 25 and the category name go with the
                        // request.
                        authorInfo.setFollowed(false);
                        refreshFollowButton();
                        FollowManager.getInstance().cacheItem(authorInfo);
                        FollowManager.getInstance().unfollow(item == null ? 0 : item.getGroupId(), authorInfo.getUserId(),
                                25, categoryName);
                    }
                }).show();
            } else {
                // Follow is shown right away and cached before followWithCallback returns; the
                // callback only reports errors.
                authorInfo.setFollowed(true);
                refreshFollowButton();
                FollowManager.getInstance().cacheItem(authorInfo);
                FollowManager.getInstance().followWithCallback(item == null ? 0 : item.getGroupId(), authorInfo.getUserId(),
                        25, categoryName, new ActionCallback() {
                            @Override
                            public void onError(int code) {
                                // Only a non-zero code shows the failure toast, and only while the
                                // fragment still has a host activity.
                                if (code != 0) {
                                    Context context = getHostActivity();
                                    if (context != null) {
                                        ToastUtils.show(context, context.getResources().getString(R.string.ttdp_follow_failed_tips));
                                    }
                                }
                            }
                        });
            }
        }
    };

    /**
     * Result of a block or unblock request; isBlockAction is true for block and false for
     * unblock.
     */
    public final class BlockCallback implements NewsLoadCallback<CouponResponse> {

        /**
         * Fixed per request, so each callback knows whether it completes a block or an unblock.
         */
        private final boolean isBlockAction;

        private BlockCallback(boolean isBlockAction) {
            this.isBlockAction = isBlockAction;
        }

        @Override
        public void onSuccess(CouponResponse t) {
            // The flag takes the action's value directly, then showList(null) swaps adapter and
            // layout with no new items.
            blocked = isBlockAction;
            showList(null);

            Context context = getHostActivity();
            if (context != null) {
                ToastUtils.show(context, isBlockAction ? context.getResources().getString(R.string.ttdp_block_author_success)
                        : context.getResources().getString(R.string.ttdp_unblock_author_success));
            }
            // After a block, a DeleteEvent for this author is readied to run when the page is
            // hidden, and an existing follow is cleared locally.
            if (blocked) {
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        DeleteEvent event = new DeleteEvent();
                        // The event carries the block flag in enabled and the author id in label,
                        // then is sent with requeue.
                        event.enabled = isBlockAction;
                        event.label = authorId;
                        event.requeue();
                    }
                };
                if (blocked && FollowUtils.isFollowed(authorInfo)) {
                    clearAuthorState();
                }
            } else {
                // A successful unblock drops any pending post-block action, so hiding the page
                // sends no delete event.
                pendingRunnable = null;
            }

            // Tracks rt_blacklist for a block and rt_cancel_blacklist for an unblock, with the
            // author id added.
            EventBuilder tracker = EventBuilder.create(categoryName, isBlockAction ? "rt_blacklist" : "rt_cancel_blacklist", groupId, null);
            tracker.putString("author_id", authorId);
            tracker.send();
        }

        @Override
        public void onError(int code, String message, @Nullable CouponResponse data) {
            // Failure leaves the blocked flag and layout unchanged and only shows a block or
            // unblock failure toast while attached.
            Context context = getHostActivity();
            if (context != null) {
                ToastUtils.show(context, isBlockAction ? context.getResources().getString(R.string.ttdp_block_author_failed)
                        : context.getResources().getString(R.string.ttdp_unblock_author_failed));
            }
        }
    }
}
