/*
 * Runs the drama center screen: a pull-to-refresh page with category tabs in a ViewPager, a
 * horizontal watch-history row and reward pendants placed into several containers. onViewCreated
 * wires the views, and onDataRefresh asks DramaListPresenterImpl for history, categories and
 * pendants. The presenter's view callbacks (showCategories, showDramas, showPendants) rebuild the
 * tabs, the history row and the pendant slots. A bus listener registered in onCreate and removed
 * in onDetach jumps to a tab when a CategoryResult names a known category. Pendants that can
 * refresh are kept in a shared list and refreshed on every onResume.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaLog
import com.bytedance.sdk.dp.core.business.view.refresh.DPDmtRefreshView
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout2
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter
import com.bytedance.sdk.dp.utils.NetworkUtils
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWalletPendantView
import com.alralin.nounsdk.core.view.InterceptFrameLayout
import com.alralin.nounsdk.noun_lite.R

import app.lib.ui.mvp.core.base.contract.BaseContract
import lib.content.core.common.ui.page.base.BaseFragment
import lib.content.core.common.ui.page.base.FragmentProxy
import lib.content.core.common.ui.page.tab.model.PageTab
import app.util2.DisplayUtils
import drama.route.NounRouter
import app.drama.feed.CategoryTabs
import app.drama.feed.DramaCategoryFragment
import app.drama.feed.DramaContracts
import app.drama.feed.DramaHistoryAdapter
import app.drama.feed.DramaListPresenterImpl
import home.tracking.ListHolder
import app.boot.BootSettingsManager
import app.common.AppContext
import app.common.EventLogger
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import app.result.CategoryResult
import app.result.GuideResult
import app.result.InitResult
import app.utils.ToastUtils
import lib.noun.sdk.common.decoration.SpaceItemDecoration

class DramaCenterFragment : BaseFragment(), DramaContracts.DramaListView {

    /**
     * Every view field is looked up lazily on first use, so none may be read before the layout
     * from getLayoutId has been inflated.
     */
    private val refreshLayout by lazy { findViewById<DPRefreshLayout2>(R.id.noun_drama_center_dprl_refresh) }
    private val tabStrip by lazy { findViewById<NewsPagerSlidingTab>(R.id.noun_drama_center_npst_tabs) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.noun_drama_center_nvp_pager) }
    private val cashSignInContainer by lazy { findViewById<FrameLayout>(R.id.cash_sign_in_pendant) }
    private val historyRecycler by lazy { findViewById<RecyclerView>(R.id.noun_drama_center_history_rv_recycler) }
    private val historyRoot by lazy { findViewById<View>(R.id.noun_drama_center_history_root) }
    /**
     * Internal rather than private so WalletPendantDismissAction can clear this overlay and reset
     * the wallet container.
     */
    internal val guideLayout by lazy { findViewById<FrameLayout>(R.id.noun_guide_lottie_layout) }
    internal val walletContainer by lazy { findViewById<InterceptFrameLayout>(R.id.fl_reward_pendant_wallet_container) }
    private val historyAdapter by lazy { DramaHistoryAdapter(context) }
    /**
     * Filled by showPendants and walked in onResume to refresh each pendant that supports it.
     */
    private val refreshablePendants = ArrayList<IRefreshable>()
    /**
     * Category names in tab order; the bus listener uses an index into this list as the pager
     * page.
     */
    private val tabNames = ArrayList<String>()
    private var pagerAdapter: NewsTabFragPagerAdapter? = null
    private var tabPosition = 0
    /**
     * Reset to false by WalletPendantDismissAction when the wallet guide ends.
     */
    internal var walletIntercept = false
    private val categoryKey = "drama_center"
    private val eventListener = object : BusListener {
        override fun onEvent(event: BusEvent?) {
            if (event is InitResult) {
                walletContainer.childCount
            } else if (event is CategoryResult) {
                // indexOf gives -1 for an unknown category, and takeIf turns that into null so the
                // page stays put; with tabs ["a","b","c"] and category "c" the pager moves to page
                // 2.
                val index = tabNames.indexOf(event.category).takeIf { it >= 0 }
                index?.let { viewPager.setCurrentItem(it) }
            }
        }
    }
    /**
     * Callback the pager adapter uses to ask which tab is selected, to build each category page
     * and to forward scroll-to-top and refresh to the current CategoryTabs provider.
     */
    private val tabCallback = object : NewsTabFragPagerAdapter.a_2 {
        override fun a(i: Int): Boolean {
            return i == CategoryTabs.getSelectedIndex()
        }

        // Builds a new DramaCategoryFragment for page i and passes it the tab's category and
        // position as arguments.
        override fun b(i: Int): FragmentProxy {
            val proxy = DramaCategoryFragment()
            val category = pagerAdapter?.a(i)?.d() ?: ""
            proxy.getFragment().arguments = Bundle().apply {
                putString("key_category", category)
                putInt("key_position", i)
            }
            return proxy
        }

        override fun c() {
            CategoryTabs.getProvider()?.onScrollToTop()
        }

        override fun a(): Fragment {
            // Falls back to a plain empty Fragment when no provider is set, so the adapter always
            // gets a fragment.
            return CategoryTabs.getProvider()?.createFragment() ?: Fragment()
        }

        override fun b() {
            CategoryTabs.getProvider()?.onRefresh()
        }
    }
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        // Only records which page is current; scrolling callbacks are ignored.
        override fun onPageSelected(i: Int) {
            if (tabPosition != i) {
                tabPosition = i
            }

        }

        override fun onPageScrolled(i: Int, v: Float, pxOffset: Int) {
        }

        override fun onPageScrollStateChanged(i: Int) {

        }

    }

    private fun setupTabStrip() {
        tabStrip.setTabTextColorNormal(Color.parseColor("#66FFFFFF"))
        tabStrip.setTabTextColorSelected(Color.parseColor("#E6FFFFFF"))
        tabStrip.setTextSize(DisplayUtils.spToPx(14f))
        tabStrip.setTextSizeSelected(DisplayUtils.spToPx(20f))
        tabStrip.setIndicatorColor(Color.parseColor("#E64949"))
        tabStrip.setBottomDividerColor(Color.parseColor("#161823"))
        tabStrip.setRoundCornor(true)
        tabStrip.setEnableIndicatorScale(false)
        tabStrip.setIndicatorWidth(DisplayUtils.dpToPx(23f))
        // Binding the strip to the pager here relies on setupTabAdapter having run first in
        // onViewCreated.
        tabStrip.setViewPager(viewPager)
        tabStrip.setOnPageChangeListener(pageChangeListener)
    }

    private fun registerWalletListener() {
        // Wraps this fragment in a TapGuideStep and posts it on the bus inside a GuideResult.
        val step = com.alralin.nounsdk.core.center.TapGuideStep(this)
        EventBus.instance.post(GuideResult(step))
    }

    private fun onSearchClick(v: View) {
        NounRouter.openSearch()
    }

    private fun onSearchV2Click(v: View) {
        NounRouter.openSearch()
    }

    private fun onHistoryMoreTextClick(v: View) {
        AppLog.onEventV3("home_new_watch_click")
        NounRouter.openHistory()
    }

    private fun onHistoryMoreIconClick(v: View) {
        AppLog.onEventV3("home_new_watch_click")
        NounRouter.openHistory()
    }

    private fun onRefreshRequested() {
        // With no active network the spinner is stopped here, because showCategories, which
        // normally stops it, will not be reached.
        if (NetworkUtils.isActive(AppContext.context)) {
            (presenter as DramaListPresenterImpl).loadCategories()
            EventLogger.logEvent("drama_center_refresh")
        } else {
            ToastUtils.show(getContext(), "网络信号差，请检查网络")
            refreshLayout.isRefreshing = false
        }
    }

    private fun setupHistoryList() {
        // The history section starts hidden and only appears once showDramas or onResume finds
        // data.
        historyRoot.visibility = View.GONE
        historyRecycler.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        historyRecycler.adapter = historyAdapter
        // Adds 8dp spacing between history items in the horizontal row.
        historyRecycler.addItemDecoration(SpaceItemDecoration(0, DisplayUtils.dpToPx(8f), 0))
    }

    private fun setupRefresh() {
        refreshLayout.refreshHeight = DisplayUtils.dpToPx(50f)
        refreshLayout.setPullToRefreshHeight(DisplayUtils.dpToPx(55f))
        refreshLayout.refreshOffset = DisplayUtils.dpToPx(22f)
        refreshLayout.refreshView = DPDmtRefreshView(getContext())
        refreshLayout.setOnRefreshListener { onRefreshRequested() }
    }

    private fun setupTabAdapter() {
        // Child fragments need the child manager of whichever fragment type backs this page.
        pagerAdapter = if (isV4Fragment()) {
            NewsTabFragPagerAdapter(myActivity, supportFragment.childFragmentManager, tabCallback)
        } else {
            // childFragmentManager exists on platform fragments only from API 17 (JELLY_BEAN_MR1),
            // so older devices fall back to the activity's fragmentManager.
            val manager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) platformFragment.childFragmentManager else platformFragment.fragmentManager
            NewsTabFragPagerAdapter(myActivity, manager, tabCallback)
        }
        viewPager.adapter = pagerAdapter
    }

    override fun getPresenterHolder(): BaseContract.BasePresenter {
        return createPresenter()
    }

    /**
     * Ends any running refresh, then swaps in a new pager adapter holding one tab per category.
     */
    override fun showCategories(list: List<String>) {
        tabNames.addAll(list)
        // Cleared before the empty check so the spinner also stops when no categories come back.
        refreshLayout.isRefreshing = false
        if (list.isEmpty()) {
            return
        }
        val tabList = ArrayList<PageTab>()
        list.forEach {
            tabList.add(PageTab(NewsPagerSlidingTab.f_2(it, it)))
        }
        // A new adapter replaces the old one on each call, so tabs from a previous load are
        // dropped.
        setupTabAdapter()
        // Keeps every tab page alive off screen; with 5 categories the limit is 5, so swiping
        // never recreates a page.
        viewPager.offscreenPageLimit = tabList.size
        // Starts on the first tab without a scroll animation.
        viewPager.setCurrentItem(0, false)
        pagerAdapter?.e(tabList)
        // Rebinds the strip so it reads the tabs of the newly set adapter.
        tabStrip.setViewPager(viewPager)
        // Passes the category list to ListHolder for use elsewhere.
        ListHolder.setCategories(list)

    }

    override fun showFeed(refresh: Boolean, hasMore: Boolean, dramas: List<DPDrama>) {
    }

    fun createPresenter(): DramaListPresenterImpl {
        return DramaListPresenterImpl()
    }

    override fun showDramas(list: List<DPDrama>) {
        // A non-empty list replaces the history row's contents; an empty one hides the whole
        // section.
        if (list.isNotEmpty()) {
            historyRoot.visibility = View.VISIBLE
            // Clearing before appending keeps the row equal to the latest list.
            historyAdapter.clearData()
            historyAdapter.appendData(list)
        } else {
            historyRoot.visibility = View.GONE
        }
    }

    override fun getActivity(): Activity {
        return myActivity
    }

    override fun onCreate(bundle: Bundle?) {
        // Paired with the unregister in onDetach so the listener lives for as long as the fragment
        // is attached.
        EventBus.instance.register(eventListener)
    }

    override fun onViewCreated(view: View?) {
        // Set-up order matters: the adapter must be on the pager before the tab strip binds to it.
        setupRefresh()
        setupTabAdapter()
        setupTabStrip()
        setupHistoryList()
        findViewById<View>(R.id.noun_drama_center_header_iv_search)?.setOnClickListener(::onSearchClick)
        findViewById<View>(R.id.noun_drama_center_header_iv_search_v2)?.setOnClickListener(::onSearchV2Click)
        findViewById<View>(R.id.noun_drama_center_history_tv_more)?.setOnClickListener(::onHistoryMoreTextClick)
        findViewById<View>(R.id.noun_drama_center_history_iv_more)?.setOnClickListener(::onHistoryMoreIconClick)
        // When rewards are disabled or appType is 2, the wallet and level pendants are hidden and
        // the second search icon is shown in place of the first; otherwise the reverse, so only
        // one search icon is ever visible.
        if (BootSettingsManager.settings.appConfig.disableReward || BootSettingsManager.settings.appType == 2) {
            findViewById<View>(R.id.noun_drama_center_header_iv_search)?.visibility = View.GONE
            findViewById<View>(R.id.noun_drama_center_header_iv_search_v2)?.visibility = View.VISIBLE
            findViewById<View>(R.id.fl_reward_pendant_wallet_container)?.visibility = View.GONE
            findViewById<View>(R.id.fl_reward_pendant_level_container)?.visibility = View.GONE
        } else {
            findViewById<View>(R.id.noun_drama_center_header_iv_search)?.visibility = View.VISIBLE
            findViewById<View>(R.id.noun_drama_center_header_iv_search_v2)?.visibility = View.GONE
            findViewById<View>(R.id.fl_reward_pendant_wallet_container)?.visibility = View.VISIBLE
            findViewById<View>(R.id.fl_reward_pendant_level_container)?.visibility = View.VISIBLE
        }
    }

    /**
     * Asks the presenter for history, categories and pendants, in that order, on each data
     * refresh.
     */
    override fun onDataRefresh() {
        super.onDataRefresh()
        (presenter as DramaListPresenterImpl).loadHistory()
        (presenter as DramaListPresenterImpl).loadCategories()
        (presenter as DramaListPresenterImpl).loadPendants()
    }

    override fun getLayoutId(): Any {
        return R.layout.noun_frag_drama_center
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.instance.unregister(eventListener)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes every refreshable pendant gathered by showPendants each time the page resumes.
        val pendantIterator = refreshablePendants.iterator()
        while (pendantIterator.hasNext()) {
            pendantIterator.next().refresh()
        }
        historyAdapter.showHistory(historyRecycler)
        val collection = historyAdapter.datas
        // Shows the history section again if the adapter still holds items but the section is
        // hidden.
        if (!collection.isEmpty() && historyRoot.visibility != View.VISIBLE) {
            historyRoot.visibility = View.VISIBLE
        }
    }

    override fun onEnterCategory() {
        super.onEnterCategory()
        // One log object is used for two uploads: first as ENTER_CATEGORY, then changed to
        // APP_ACTIVATE and sent again.
        val log = DPDramaLog.obtain(DPDramaLog.DramaEvent.ENTER_CATEGORY)
        EventLogger.uploadDramaLog(log)
        log.setEvent(DPDramaLog.DramaEvent.APP_ACTIVATE)
        EventLogger.uploadDramaLog(log)
    }

    override fun onLeaveCategory() {
        super.onLeaveCategory()
        // Leaving the page sends a single STAY_CATEGORY log.
        val log = DPDramaLog.obtain(DPDramaLog.DramaEvent.STAY_CATEGORY)
        EventLogger.uploadDramaLog(log)
    }

    /**
     * Places each pendant by its type: wallet, level and cash sign-in each replace the content of
     * their own container, timer pendants are skipped, and any other type is appended to the
     * shared pendant column.
     */
    override fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
        this.refreshablePendants.addAll(refreshablePendants)
        val pendantContainer = findViewById<LinearLayout>(R.id.noun_reward_pendant_container)
        // Emptied once before the loop so the generic pendants from an earlier call do not pile
        // up.
        pendantContainer?.removeAllViews()
        val iterator = pendantList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next is IWalletPendantView) {
                val viewGroup = walletContainer
                viewGroup?.let {
                    it.removeAllViews()
                    it.addView(next.getView())
                    // Each wallet pendant that is placed also posts the wallet tap guide step.
                    registerWalletListener()
                }
            } else if (next is ILevelPendantView) {
                val viewGroup = findViewById<FrameLayout>(R.id.fl_reward_pendant_level_container)
                viewGroup?.let {
                    it.removeAllViews()
                    it.addView(next.getView())
                }
            } else if (next is ITimerPendantView) {
            } else if (next is ICashSignInPendantView) {
                // The cash sign-in container is cleared first so only the newest view is shown;
                // it fills the width and wraps its height.
                cashSignInContainer.removeAllViews()
                cashSignInContainer.addView(next.getView(), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                cashSignInContainer.visibility = View.VISIBLE
            } else {
                // Generic pendants stack with a 15dp top margin, and the column becomes visible
                // once one is added.
                pendantContainer?.let {
                    val pendantView = next.getView()
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, DisplayUtils.dpToPx(15f), 0, 0)
                    it.addView(pendantView, params)
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Holds a reference to the fragment; registerWalletListener posts one inside a GuideResult.
     */
    class TapGuideStep(private val fragment: DramaCenterFragment)
}
