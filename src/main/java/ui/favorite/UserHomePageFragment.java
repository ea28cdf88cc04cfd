/*
 * Shows a user home page with a collapsing header and a tab strip over a ViewPager. The pager
 * holds a favorite-video page, a follow page and, when param.mShowDramaHistory is set, a drama
 * history page. initView builds the page fragments and tab items in the same index order, then
 * wires the tabs, pager and back buttons. initData observes the view model's profile data to fill
 * the tab counts. Between onViewCreated and onDestroyView the fragment listens on EventBus and
 * adjusts counts on like and follow reactions, while resume and pause bracket a stay-time
 * measurement reported through StatsHelper.
 */
package ui.favorite;

import android.app.Activity;
import android.app.FragmentManager;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.core.business.view.scroll.DPTabPinnedLayout;
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab;
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter;
import com.bytedance.sdk.dp.core.business.view.tab.NewsViewPager;
import com.alralin.nounsdk.noun_lite.R;

import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.core.BaseViewModelFragment;
import app.model.UserProfile;
import app.model2.BareModel;
import app.model2.StatsManager;
import app.scene.ScenePolicy;
import app.stats.StatsHelper;
import app.util2.DisplayUtils;

import java.util.ArrayList;

public class UserHomePageFragment extends BaseViewModelFragment<DPHomePageViewModel, DPWidgetUserProfileParam> {

    private Context context;
    private FrameLayout titleBarLayout;
    private View headerView;
    private NewsPagerSlidingTab tabLayout;
    private NewsViewPager viewPager;
    /**
     * Pages are kept in tab order: index 0 favorites, 1 follow, 2 drama history when shown.
     * tabItems, the adapter callback and updateTabTitles all rely on this order.
     */
    private final ArrayList<app.core.BaseFragment> pageFragments = new ArrayList<>();
    private final ArrayList<app.text.widget.tab.TabItem> tabItems = new ArrayList<>();
    /**
     * These counts appear in the tab titles. They start at 0, are filled from the observed
     * profile, then change with EventBus reactions.
     */
    private int favoriteCount = 0;
    private int focusCount = 0;
    private int dramaCount = 0;

    /**
     * Elapsed-realtime stamp taken at the last resume, or -1 when no visit is being timed.
     */
    private long startTime = -1;
    private String sceneName;
    private String fromSource = null;

    /**
     * Hands the adapter the pre-built fragment for each position. The other callbacks return null
     * or false, or do nothing.
     */
    private final NewsTabFragPagerAdapter.a_2 pagerAdapterCallback = new NewsTabFragPagerAdapter.a_2() {
        @Override
        public app.core.BaseFragment b(int position) {
            return pageFragments.get(position);
        }

        @Override
        public Fragment a() {
            return null;
        }

        @Override
        public boolean a(int position) {
            return false;
        }

        @Override
        public void b() {
        }

        @Override
        public void c() {

        }
    };

    /**
     * Must be called before initView, because addPageFragments passes fromSource to each page when
     * it creates them. onViewCreated also compares it with "fromDrawFragment" to choose the enter
     * type.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    @Override
    public void initView(View root) {
        // context is assigned first because addTabItems reads string resources through it.
        context = root.getContext();
        addPageFragments();
        addTabItems();
        titleBarLayout = (FrameLayout) findView(R.id.ttdp_user_home_page_title_bar);
        FrameLayout backImageLayout = (FrameLayout) findView(R.id.ttdp_back_image_layout);
        headerView = findView(R.id.ttdp_header_layout);
        DPTabPinnedLayout scrollerLayout = (DPTabPinnedLayout) findView(R.id.ttdp_scroller_layout);
        scrollerLayout.setScrollListener(new DPTabPinnedLayout.c_2() {
            @Override
            public void a(int scrollY) {
                // show the title bar once the header has been scrolled out of view
                int headerHeight = headerView.getMeasuredHeight();
                // Example: with a header measured at 300 px, the title bar stays hidden for
                // scrollY 0 to 299 and shows from 300 onward.
                titleBarLayout.setVisibility(scrollY >= headerHeight ? View.VISIBLE : View.GONE);
            }
        });
        ImageView ivBack = (ImageView) findView(R.id.ttdp_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        ImageView tvTitleBar = (ImageView) findView(R.id.ttdp_back_in_title_bar);
        tvTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        tabLayout = (NewsPagerSlidingTab) findView(R.id.ttdp_pager_sliding_tab);
        setupTabs();
        viewPager = (NewsViewPager) findView(R.id.ttdp_user_home_page_view_pager);
        setupViewPager();
        // Tabs and pager are linked only after the adapter has been set on the pager and filled.
        tabLayout.setViewPager(viewPager);

        // INVISIBLE rather than GONE keeps the layout space of the hidden close buttons.
        backImageLayout.setVisibility(param.mHideCloseIcon ? View.INVISIBLE : View.VISIBLE);
        tvTitleBar.setVisibility(param.mHideCloseIcon ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void initData() {
        // Profile fields are mapped exactly as the code reads them: getLevel to favorites,
        // getFollowers to follows, getFans to drama history. A null profile leaves the counts
        // unchanged but still refreshes the titles.
        viewModel.l_3.observe(getLifecycleOwner(), new Observer<UserProfile>() {
            @Override
            public void onChanged(@Nullable UserProfile userProfile) {
                if (userProfile != null) {
                    favoriteCount = userProfile.getLevel();
                    focusCount = userProfile.getFollowers();
                    dramaCount = userProfile.getFans();
                }

                updateTabTitles();
            }
        });

        viewModel.d();

        sceneName = ScenePolicy.getSceneName(param.mScene);
        // Falls back to a fixed scene name when the policy has none for param.mScene. This is the
        // same fallback as UserProfileEventLog.getSceneName.
        if (TextUtils.isEmpty(sceneName)) {
            sceneName = "hotsoon_video_detail_draw";
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_frag_home_page;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // If the host activity is already destroyed (checked on API 17 and above) or is finishing,
        // it is finished and super.onActivityCreated is not called.
        Activity activity = getActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                activity.finish();
                return;
            } else if (activity.isFinishing()) {
                activity.finish();
                return;
            }
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so the listener is removed when the view
        // goes away.
        EventBus.getInstance().unregister(userActionListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        EventBus.getInstance().register(userActionListener);
        super.onViewCreated(view, savedInstanceState);
        // The enter type is click_more_mine only when fromSource equals "fromDrawFragment". The
        // page name is always me_tab.
        UserProfileEventLog.logEnterPage(param, TextUtils.equals(fromSource, "fromDrawFragment"), "me_tab", extraMap);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Reports only a visit that a resume started, and resetting to -1 stops a second pause
        // from reporting it again. Example: a resume at 10000 ms and a pause at 13500 ms send a
        // duration of 3500 ms.
        if (sceneName != null && startTime > 0) {
            long duration = SystemClock.elapsedRealtime() - startTime;
            StatsHelper.sendStayTime(sceneName, "me_tab", param.mScene, duration, extraMap);
            startTime = -1;
        }
    }

    /**
     * Like and follow reactions shift the favorite and follow counts by one, and dramaCount is
     * never changed here. A BareModel event calls viewModel.d() again when the view model exists.
     */
    private final EventListener userActionListener = new EventListener() {
        @Override
        public void onModel(Event2 event) {
            if (event instanceof StatsManager) {
                StatsManager act = (StatsManager) event;
                switch (act.getReaction()) {
                    case LIKE:
                        favoriteCount++;
                        break;
                    case UN_LIKE:
                        favoriteCount--;
                        break;
                    case FOLLOW:
                        focusCount++;
                        break;
                    case UN_FOLLOW:
                        focusCount--;
                        break;
                    default:
                        break;
                }
                // Counts can drop below zero; for example, an UN_LIKE at 0 gives -1.
                // updateTabTitles then skips that tab, and its previous title stays.
                updateTabTitles();
            } else if (event instanceof BareModel) {
                if (viewModel != null) {
                    viewModel.d();
                }
            }
        }
    };

    private void setupViewPager() {
        NewsTabFragPagerAdapter adapter;
        // The page fragments become children of whichever fragment type hosts this page, support
        // or platform.
        if (useSupportFragment()) {
            adapter = new NewsTabFragPagerAdapter(getActivity(), supportFragment.getChildFragmentManager(), pagerAdapterCallback);
        } else {
            FragmentManager fragmentManager;
            // The platform Fragment has getChildFragmentManager only from API 17, so older
            // versions use the fragment's own manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                fragmentManager = platformFragment.getChildFragmentManager();
            } else {
                fragmentManager = platformFragment.getFragmentManager();
            }
            adapter = new NewsTabFragPagerAdapter(getActivity(), fragmentManager, pagerAdapterCallback);
        }
        viewPager.setAdapter(adapter);
        if (!tabItems.isEmpty()) {
            // An offscreen limit equal to the tab count (2 or 3) keeps every page alive while the
            // user switches tabs.
            viewPager.setOffscreenPageLimit(tabItems.size());
            adapter.e(tabItems);
            adapter.notifyDataSetChanged();
        }
    }

    private void setupTabs() {
        tabLayout.setTextSize(DisplayUtils.sp2px(14));
        tabLayout.setTabTextColorNormal(getResources().getColor(R.color.ttdp_white_80));
        tabLayout.setTabTextColorSelected(getResources().getColor(R.color.ttdp_white_e6));
        tabLayout.setRoundCornor(true);
        tabLayout.setEnableIndicatorAnim(false);
        tabLayout.setEnableScroll(false);
        tabLayout.setThreShold(2);
        tabLayout.setBottomDividerColor(getResources().getColor(R.color.ttdp_transparent_color));
        tabLayout.setTabContainerGravity(Gravity.CENTER);
        tabLayout.setIndicatorColor(Color.parseColor("#FACE15"));
        tabLayout.setIndicatorHeight(DisplayUtils.dp2px(2));
        ViewTreeObserver treeObserver = tabLayout.getViewTreeObserver();
        // The indicator width depends on the strip's measured width, which is known at the first
        // pre-draw. The listener removes itself so this runs once, and returning false cancels
        // that frame so it redraws with the new width. Example: a 600 px strip gets a 300 px
        // indicator.
        treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // size the indicator once the tab strip has been measured
                tabLayout.setIndicatorWidth(tabLayout.getMeasuredWidth() / 2f);
                tabLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Each page gets its own param built from this page's scene, size, draw listener and luck-view
     * flag. Only the drama history page also gets the drama detail config.
     */
    private void addPageFragments() {
        FavoriteVideoFragment videoFragment = new FavoriteVideoFragment(true, fromSource);
        videoFragment.markVisitRecorded();
        videoFragment.setParam(DPWidgetUserProfileParam.get()
                .pageType(DPWidgetUserProfileParam.PageType.USER_FAVORITE_VIDEO_PAGE)
                .scene(param.mScene)
                .width(param.mWidth)
                .height(param.mHeight)
                .listener(param.mIDPDrawListener)
                .setDisableLuckView(param.mDisableLuckView), extraMap);
        pageFragments.add(videoFragment);
        UserFollowFragment followFragment = new UserFollowFragment(true, fromSource);
        followFragment.markSkipInitialLoad();
        followFragment.setParam(DPWidgetUserProfileParam.get()
                .pageType(DPWidgetUserProfileParam.PageType.USER_FOCUS_PAGE)
                .scene(param.mScene)
                .width(param.mWidth)
                .height(param.mHeight)
                .listener(param.mIDPDrawListener)
                .setDisableLuckView(param.mDisableLuckView), extraMap);
        pageFragments.add(followFragment);

        // The drama page is added under the same flag that adds its tab, which keeps pageFragments
        // and tabItems the same length.
        if (param.mShowDramaHistory) {
            DramaHistoryFragment historyFragment = new DramaHistoryFragment(true, fromSource);
            historyFragment.markSkipInitialLoad();
            historyFragment.setParam(DPWidgetUserProfileParam.get()
                    .pageType(DPWidgetUserProfileParam.PageType.USER_DRAMA_HISTORY_PAGE)
                    .scene(param.mScene)
                    .width(param.mWidth)
                    .height(param.mHeight)
                    .listener(param.mIDPDrawListener)
                    .setDisableLuckView(param.mDisableLuckView)
                    .dramaDetailConfig(param.mDramaDetailConfig), extraMap);
            pageFragments.add(historyFragment);
        }
    }

    private void addTabItems() {
        // Titles are first formatted with an empty count, and updateTabTitles refills them once
        // counts arrive.
        String favoriteTitle = context.getResources().getString(R.string.ttdp_home_page_my_favorite_video_count, "");
        tabItems.add(new app.text.widget.tab.TabItem(new NewsPagerSlidingTab.f_2("favouriteVideo", favoriteTitle)));
        String focusTitle = context.getResources().getString(R.string.ttdp_home_page_my_focus_count, "");
        tabItems.add(new app.text.widget.tab.TabItem(new NewsPagerSlidingTab.f_2("followList", focusTitle)));

        if (param.mShowDramaHistory) {
            String dramaTitle = context.getResources().getString(R.string.ttdp_home_page_my_drama_count, "");
            tabItems.add(new app.text.widget.tab.TabItem(new NewsPagerSlidingTab.f_2("dramaList", dramaTitle)));
        }
    }

    /**
     * Writes each tab title from its count by fixed index, so it depends on the order set in
     * addTabItems. A negative count leaves that tab unchanged.
     */
    private void updateTabTitles() {
        if (favoriteCount >= 0) {
            app.text.widget.tab.TabItem tabItem = tabItems.get(0);
            NewsPagerSlidingTab.f_2 item = tabItem.getTab();
            item.c(context.getResources().getString(R.string.ttdp_home_page_my_favorite_video_count, String.valueOf(favoriteCount)));
        }

        if (focusCount >= 0) {
            app.text.widget.tab.TabItem tabItem = tabItems.get(1);
            NewsPagerSlidingTab.f_2 item = tabItem.getTab();
            item.c(context.getResources().getString(R.string.ttdp_home_page_my_focus_count, String.valueOf(focusCount)));
        }

        // Index 2 exists only when the drama tab was added, so the flag check keeps this get
        // within range.
        if (dramaCount >= 0 && param.mShowDramaHistory) {
            app.text.widget.tab.TabItem tabItem = tabItems.get(2);
            NewsPagerSlidingTab.f_2 item = tabItem.getTab();
            item.c(context.getResources().getString(R.string.ttdp_home_page_my_drama_count, String.valueOf(dramaCount)));
        }
    }
}
