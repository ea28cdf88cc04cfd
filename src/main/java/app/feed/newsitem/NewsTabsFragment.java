/*
 * Hosts the news channel tabs: a sliding tab strip bound to a view pager whose pages are
 * FeedSettings fragments, one per channel for the scene in params. Channels are loaded into a
 * list, turned into tabs and handed to the pager adapter. currentIndex follows the selected page
 * so that refresh, scroll-to-top, visibility and hidden-state calls reach the current page.
 * Lifecycle callbacks mark the insert-ad task ready or not ready and release ads, both keyed by
 * params.hashCode(), and an EventBus listener relabels the home tab when the
 * personal-recommendation setting changes.
 */
package app.feed.newsitem;

import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import app.ad.AdManager;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.config.AppConfig;
import app.model.channel.NewsChannel;
import app.model2.SizedModel;
import app.mvp.BaseContract;
import app.mvp.BaseDetailFragment;
import app.mvp.BaseFragment;
import app.feed.support.ScenePolicy;
import app.text.widget.TabStrip;
import app.util2.DisplayUtils;
import app.util2.Logger2;
import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab;
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter;
import com.bytedance.sdk.dp.core.business.view.tab.NewsViewPager;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

public class NewsTabsFragment extends BaseDetailFragment implements NewsTabContract.ContentListener {
  private NewsPagerSlidingTab tabChannel;
  private NewsViewPager viewPager;

  private NewsTabFragPagerAdapter pagerAdapter;
  private List<NewsChannel> channels = new ArrayList<>();
  /**
   * category takes precedence over categoryIndex when getCurrentCategory chooses the default tab.
   */
  private String category = null; // 期望的频道
  private int categoryIndex = -1; // 期望的频道索引
  private DPWidgetNewsParams params;

  /**
   * Index of the selected page, updated by the page listener and read by refresh, scrollToTop and
   * the visibility forwarding methods.
   */
  private int currentIndex;
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      if (currentIndex != position) {
        currentIndex = position;
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };

  private EventListener personalRecListener = new EventListener() {
    @Override
    public void onModel(Event2 event) {
      if(event instanceof SizedModel) {
        Logger2.debug("PersonalRec", "personal rec has been changed, event received");
        if(pagerAdapter == null) {
          return;
        }
        int homeChan = -1;
        // Only the first tab whose b() value is 推荐 or 首页 is affected.
        for(int i = 0;i < pagerAdapter.getCount();i++) {
          NewsPagerSlidingTab.f_2 ti = pagerAdapter.a(i);
          if("推荐".contentEquals(ti.b()) || "首页".contentEquals(ti.b())) {
            homeChan = i;
            break;
          }
        }
        if(homeChan < 0) {
          // 没有找到这个频道，那么这个监听器根本无效。
          return;
        }
  
        int personalRec = AppConfig.getInstance().getPersonalRec();
        Logger2.debug("PersonalRec", "personal rec has been changed, event received, value = " + personalRec);
        // Any setting other than 1 gives 首页 here, while buildTabItems renames 推荐 only when the
        // setting is exactly 0, so a value such as 2 is handled differently by the two paths.
        if(personalRec == 1) {
          pagerAdapter.a(homeChan).c("推荐");
        }else {
          pagerAdapter.a(homeChan).c("首页");
        }
      }
    }
  };

  @Override
  public Object getLayoutId() {
    return R.layout.ttdp_news_frag_tabs;
  }

  /**
   * Uses the params limit when it is positive and the tab count otherwise, then clamps the result
   * to 1..size. Examples with 5 tabs: a limit of 3 stays 3, 0 becomes 5, and 10 becomes 5.
   */
  private int clampOffscreenLimit(int size) {
    int limit = params != null && params.mOffscreenPageLimit > 0
        ? params.mOffscreenPageLimit : size;
    if (limit < 1) {
      limit = 1;
    }
    if (limit > size) {
      limit = size;
    }
    return limit;
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    // This registration is paired with the unregister in onDetach.
    loadChannels();
    EventBus.getInstance().register(personalRecListener);
  }

  @Override
  public void initView(View root) {
    // params is dereferenced without a null check, so setParams must be called before the view is
    // initialised.
    if (!params.mDisableLuckView) {
      View luckView = LuckInfo.createLuckView(getContext(),
          DPLuck.SCENE_NEWS_FEED_TABS);
      attachLuckView(luckView);
    }

    tabChannel = (NewsPagerSlidingTab) findViewById(R.id.ttdp_news_tab_channel);
    viewPager = (NewsViewPager) findViewById(R.id.ttdp_news_vp_content);
    // setupPager creates the adapter and fills the pager before applyTabStyle binds the tab strip
    // to it.
    setupPager();
    applyTabStyle();
    if (!params.mDisableLuckView && LuckInfo.sNewsListener != null) {
      LuckInfo.sNewsListener.onNotifyToast();
    }
  }

  private void applyTabStyle() {
    tabChannel.setTabTextColorNormal(getResources().getColor(R.color.ttdp_news_tab_text_color));
    // Color.parseColor throws IllegalArgumentException if the configured colour string cannot be
    // parsed.
    tabChannel.setTabTextColorSelected(Color.parseColor(AppConfig.getInstance().getNewsTabSelectedColor()));
    tabChannel.setIndicatorColor(Color.parseColor(AppConfig.getInstance().getNewsTabIndicatorColor()));
    tabChannel.setRoundCornor(true);
    tabChannel.setEnableIndicatorAnim(true);
    tabChannel.setIndicatorWidth(DisplayUtils.dp2px(20.0F));
    // With the extra-large article font style, tab text is 1.3 times the channel text dimension;
    // for example 16 px becomes 20.8, which is truncated to 20.
    if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
      tabChannel.setTextSize((int) (1.3f * tabChannel.getContext().getResources()
          .getDimension(R.dimen.ttdp_news_channel_text_size)));
    }
    tabChannel.setViewPager(viewPager);
    tabChannel.setOnPageChangeListener(pageChangeListener);
  }

  public String getDefaultCategory() {
    return "";
  }

  @Override
  public BaseContract.BasePresenter createPresenter() {
    return newPresenter();
  }

  public NewsPresenter newPresenter() {
    return new NewsPresenter();
  }

  @Override
  public void onChannelsChanged(boolean refresh, List list) {
  }

  public void setupPager() {
    FragmentManager fm;
    if (isSupportFragment()) {
      pagerAdapter = new NewsTabFragPagerAdapter(getHostActivity(), supportFragment.getChildFragmentManager(), adapterCallback);
    } else {
      // Child fragment managers exist from API 17 on; older devices fall back to the fragment's
      // own manager.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
        fm = appFragment.getChildFragmentManager();
      } else {
        fm = appFragment.getFragmentManager();
      }

      pagerAdapter = new NewsTabFragPagerAdapter(getHostActivity(), fm, adapterCallback);
    }

    List<TabStrip.Tab> channels = buildTabItems();

    // The adapter is attached even when there are no channels, so the pager is never left without
    // one.
    viewPager.setAdapter(pagerAdapter);

    if (channels == null || channels.isEmpty()) {
      return;
    }

    final int limit = clampOffscreenLimit(channels.size());
    viewPager.setOffscreenPageLimit(limit);

    pagerAdapter.e(channels);
    pagerAdapter.notifyDataSetChanged();

    // A saved last_selected_item_pos argument overrides the category-based default. currentIndex
    // is then read back from the pager because ViewPager clamps the requested position to the page
    // range.
    currentIndex = findDefaultTabIndex();
    if (getArguments() != null && getArguments().containsKey("last_selected_item_pos")) {
      viewPager.setCurrentItem(getArguments().getInt("last_selected_item_pos"), false);
      currentIndex = viewPager.getCurrentItem();
    } else   {
      viewPager.setCurrentItem(currentIndex);
    }
  }

  private List<TabStrip.Tab> buildTabItems() {
    List<TabStrip.Tab> items = new ArrayList<>();
    // Returns null rather than an empty list when no channels are loaded; setupPager checks for
    // both.
    if (channels.isEmpty()) {
      return null;
    }
    for (NewsChannel c : channels) {
      TabStrip.Tab ti = new TabStrip.Tab(new NewsPagerSlidingTab.f_2(c.getName(), c.getCategory()));
      // A setting of 0 shows 推荐 as 首页, and 1 shows 首页 as 推荐; other values keep the channel name.
      if("推荐".contentEquals(ti.getTab().b()) && AppConfig.getInstance().getPersonalRec() == 0) {
        ti.getTab().c("首页");
      }
      if("首页".contentEquals(ti.getTab().b()) && AppConfig.getInstance().getPersonalRec() == 1) {
        ti.getTab().c("推荐");
      }
      items.add(ti);
    }
    return items;
  }

  private int findDefaultTabIndex() {
    int index = 0;
    // Falls back to tab 0 when the adapter is missing or indexOfCategory returns a negative value.
    if (getCurrentCategory() != null && pagerAdapter != null) {
      index = indexOfCategory(getCurrentCategory());
      if (index < 0) {
        index = 0;
      }
    }
    return index;
  }

  public int indexOfCategory(String category) {
    return pagerAdapter.f(category);
  }

  public String getCategoryAt(int idx) {
    return pagerAdapter.j(idx);
  }

  public void setParams(@NonNull DPWidgetNewsParams params) {
    this.params = params;
  }
  
  public String getCurrentCategory() {
    // The order is a non-empty category name, then a non-negative categoryIndex resolved through
    // the adapter, then getDefaultCategory, which returns an empty string here.
    if (!TextUtils.isEmpty(category)) {
      return category;
    }
    if (categoryIndex >= 0) {
      return getCategoryAt(categoryIndex);
    }
    return getDefaultCategory();
  }

  private final NewsTabFragPagerAdapter.a_2 adapterCallback =
      new NewsTabFragPagerAdapter.a_2() {
        @Override
        public Fragment a() {
          return null;
        }

        @Override
        public boolean a(int pos) {
          return false;
        }

        @Override
        public BaseFragment b(int pos) {
          // Each page gets a FeedSettings built from this fragment's params, and its ad callback
          // reports this fragment's visibility. A tab with no item or an empty d() value gets the
          // category __all__.
          FeedSettings nf = new FeedSettings(NewsTabsFragment.this.params, true);
          nf.setAdCallback(new TabCheck() {
            @Override
            public boolean check() {
              return isFragmentVisible();
            }
          });
          NewsPagerSlidingTab.f_2 item = pagerAdapter.a(pos);
          String cat;
          if (item == null || TextUtils.isEmpty(item.d())) {
            cat = "__all__";
          } else {
            cat = item.d();
          }
          Bundle bs = new Bundle();
          bs.putString("key_category", cat);
          bs.putInt("key_tabs_index", pos);
          nf.getFragment().setArguments(bs);
          return nf;
        }

        @Override
        public void b() {
        }

        @Override
        public void c() {
        }
      };

  @Override
  public void destroy() {
    super.destroy();
    if (params != null) {
      // The same params.hashCode() key is used for the insert-ad task readiness in onResume and
      // onPause.
      AdManager.getInstance().release(params.hashCode());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (params != null) {
      // A hashCode of zero or below makes this call a no-op, because the manager ignores
      // non-positive ids. The loop below dereferences pagerAdapter, so setupPager must have run.
      InsertTimerManager.getInstance().setTaskReady(params.hashCode(), true);
    }
    for (int i = 0; i < pagerAdapter.a(); i++) {
      TabItem item = pagerAdapter.g(i);
      BaseFragment view = item.getBaseFragment();
      view.checkVisibility();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (params != null) {
      // Clearing readiness blocks the insert-ad task only while its show count is zero.
      InsertTimerManager.getInstance().setTaskReady(params.hashCode(), false);
    }
    for (int i = 0; i < pagerAdapter.a(); i++) {
      TabItem item = pagerAdapter.g(i);
      BaseFragment view = item.getBaseFragment();
      view.checkVisibility();
    }
  }


  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Only the current page's interstitial ad is released; the other pages' FeedSettings are not
    // touched here.
    EventBus.getInstance().unregister(personalRecListener);
    if(pagerAdapter != null) {
      if(currentIndex >= 0) {
        TabItem i = pagerAdapter.g(currentIndex);
        BaseFragment b = i.getBaseFragment();
        if (b instanceof FeedSettings) {
          ((FeedSettings)b).releaseInterstitialAd();
        }
      }
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if(pagerAdapter != null){
      if(currentIndex >= 0){
        TabItem item = pagerAdapter.g(currentIndex);
        if(item != null){
          item.getBaseFragment().onHiddenChanged(hidden);
        }
      }
    }
  }

  @Override
  public void refresh() {
    // Skipped when the host activity is gone or finishing; otherwise the current page index is
    // passed to the adapter.
    if (getHostActivity() == null || getHostActivity().isFinishing()) {
      return;
    }
    if (pagerAdapter != null) {
      pagerAdapter.k(currentIndex);
    }
  }

  @Override
  public void scrollToTop() {
    if (getHostActivity() == null || getHostActivity().isFinishing()) {
      return;
    }
    if (pagerAdapter != null) {
      pagerAdapter.l(currentIndex);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if(pagerAdapter != null){
      if(currentIndex >= 0) {
        // Only the current page receives the visibility hint.
        TabItem item = pagerAdapter.g(currentIndex);
        BaseFragment b = item.getBaseFragment();
        if(b != null) {
          item.getBaseFragment().setUserVisibleHint(isVisibleToUser);
        }
      }
    }
  }

  private void loadChannels() {
    // The list is cleared first so that repeated loads replace rather than append; with null
    // params the empty string is passed as the scene.
    channels.clear();
    channels.addAll(ScenePolicy.getChannels(params == null ? "" : params.mScene));
  }
}
