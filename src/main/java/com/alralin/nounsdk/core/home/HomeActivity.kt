/*
 * Builds and runs the app's home screen: a ViewPager of tab pages driven by a TabLayout, with
 * page-view tracking, first-run guide overlays and event-bus commands that switch tabs.
 * createFragments reads the tab configuration and fills the title, key, icon and fragment lists in
 * parallel, and initTabs wires them into the pager and tab bar exactly once, either right away or
 * after an init-success event. Only one live instance is kept through a static weak reference. Tab
 * switches come from tab taps, launch or new intents carrying a "tab" extra, and bus events; each
 * switch goes through pageChangeListener, which feeds currentPosition and logPageShow.
 */
package com.alralin.nounsdk.core.home

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.applog.AppLog
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.base.BaseActivity
import com.alralin.nounsdk.core.debug.DebugFragment
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.utils.NounPropertiesUtils
import kotlinx.android.synthetic.main.noun_activity_home.*
import home.tracking.HomeTracker
import home.tracking.ListHolder
import sdk.device.runtime.display.screen.StatusBarUtils
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import i.g.a.c.guide.Guide
import i.g.a.c.guide.GuideEndCallback
import i.g.a.c.guide.GuideManager
import i.g.a.c.guide.GuideStore
import i.g.a.c.guide.LaunchLoginGuide
import i.g.a.c.guide.ShowMode
import i.g.a.c.reward.TabIconCache
import app.boot.BootSettingsManager
import app.common.AppContext
import app.common.WidgetFactory
import app.reward.event.AsyncEventSender
import app.result.CategoryResult
import app.result.GuideResult
import app.result.ReadyResult
import app.result.ResetResult
import app.result.SuccessResult
import org.json.JSONObject
import java.lang.ref.WeakReference

class HomeActivity : BaseActivity() {
    /**
     * Titles, keys and icon pairs are filled together in createFragments, so index i in each list
     * refers to the same pager page.
     */
    val tabTitles = mutableListOf<String>()
    val tabKeys = mutableListOf<String>()  // tab key，用于匹配 intent 里的 tab 参数 + logPageShow 埋点
    /**
     * Resource-icon pairs per tab, stored as (selected, unselected).
     */
    val tabIcons = mutableListOf<Pair<Int, Int>>()
    private var initialized = false
    private var guideManager: GuideManager? = null
    /**
     * Custom icon drawables keyed by tab key plus "select" or "unselect", for example
     * "money_pageselect"; updateTabIcon reads them only when useResourceIcons is false.
     */
    private val iconCache = mutableMapOf<String, Drawable>()
    /**
     * Icon names from the tab config under the same composite keys as iconCache; passed to
     * TabIconCache.loadTabIcons.
     */
    private val tabIconNames = mutableMapOf<String, String>()
    /**
     * Turned off when custom icons load; it then decides both icon source and tab text colours.
     */
    private var useResourceIcons = true
    private var resumed = false
    /**
     * Updated only by pageChangeListener; logPageShow and onPause use it to find the visible tab
     * key.
     */
    private var currentPosition = 0
    /**
     * Kept so onDestroy can unregister the init-success listener.
     */
    private var initListener: BusListener? = null

    /** 适配刘海屏并设置状态栏样式。出错时吞错，不影响正常启动 */
    private fun applyWindowFlags(window: Window?) {
        // Any failure below is caught and ignored, so window styling can never stop the activity
        // from starting.
        if (window == null) return
        try {
            @Suppress("DEPRECATION")
            val attributes = window.attributes
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                // 适配刘海 全面屏
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = attributes
            @Suppress("DEPRECATION")
            StatusBarUtils.adjustSystemBars(this)
            StatusBarUtils.setTranslucent(this)
            StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        } catch (_: Throwable) {}
    }

    /**
     * Can be reached both from onCreate and from the init-success listener; the initialized flag
     * makes later calls return at once. It has to run after setContentView because it uses the
     * synthetic views vp and tab_layout.
     */
    fun initTabs() {
        if (initialized) return
        // Must come before icon loading, because createFragments is what fills tabIconNames.
        val fragments = createFragments()

        // 优先尝试加载自定义 icon
        val customIcons = TabIconCache.loadTabIcons(applicationContext, tabIconNames)
        // If loadTabIcons returns null, the code keeps resource icons and the configured colours
        // are never read.
        if (customIcons != null) {
            useResourceIcons = false
            iconCache.putAll(customIcons)
            // debug tab icon 自定义模式下从资源兜底
            if (NounPropertiesUtils.inst(AppContext.context).isLocalTest()) {
                ContextCompat.getDrawable(applicationContext, R.drawable.noun_home_tab_ic_profile_selected)?.let {
                    iconCache["debugselect"] = it
                }
                ContextCompat.getDrawable(applicationContext, R.drawable.noun_home_tab_ic_profile_unselected)?.let {
                    iconCache["debugunselect"] = it
                }
            }
        }

        vp.setAdapter(HomePagerAdapter(fragments, getSupportFragmentManager()))
        // A limit equal to the page count keeps every page alive, so switching tabs never rebuilds
        // a fragment.
        vp.setOffscreenPageLimit(fragments.size)

        // 消耗 ViewPager 的触摸事件
        vp.setOnTouchListener { _, _ -> true }

        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabIcon(tab, tab.position, false)
                // Paired with trackTabClick below; getOrNull skips tracking for a position that
                // has no key.
                tabKeys.getOrNull(tab.position)?.let { HomeTracker.trackPageHide(it) }
            }
            override fun onTabReselected(tab: TabLayout.Tab) {
                updateTabIcon(tab, tab.position, true)
            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabIcon(tab, tab.position, true)
                tabKeys.getOrNull(tab.position)?.let { HomeTracker.trackTabClick(it) }
            }
        })

        // setupWithViewPager builds tabs from the adapter, which are removed at once so that the
        // custom tabs from the loop below replace them.
        tab_layout.setupWithViewPager(vp)
        tab_layout.removeAllTabs()

        // 隐藏默认指示器
        tab_layout.setSelectedTabIndicatorHeight(0)
        tab_layout.setSelectedTabIndicatorColor(Color.TRANSPARENT)

        // 文字颜色：资源图标时用默认颜色，否则用配置颜色
        if (useResourceIcons) {
            tab_layout.setTabTextColors(Color.parseColor("#80EAEAEA"), Color.parseColor("#E64949"))
        } else {
            tab_layout.setTabTextColors(
                Color.parseColor(BootSettingsManager.settings.tabConfig.titleColorUnselected),
                Color.parseColor(BootSettingsManager.settings.tabConfig.titleColorSelected)
            )
        }

        // Every tab starts with its unselected icon; the selected look is applied by the
        // OnTabSelectedListener added above.
        for (i in tabTitles.indices) {
            val tab = tab_layout.newTab()
            updateTabIcon(tab, i, false)
            tab.text = tabTitles[i]
            tab_layout.addTab(tab)
        }

        // Added before the default page is set, so a non-zero default tab fires onPageSelected and
        // updates currentPosition.
        vp.addOnPageChangeListener(pageChangeListener)

        // 按配置切到默认 tab，找不到兜底 0
        val defaultTabIdx = tabKeys.indexOf(BootSettingsManager.settings.tabConfig.tabShow).coerceAtLeast(0)
        vp.setCurrentItem(defaultTabIdx)
        initialized = true

        // Called after initialized is set, so guides are only set up once.
        initGuide()

        // 启动 intent 带 "tab" 字段时，初始化完成后再切一次（覆盖默认 tab）
        handleIntentTab(intent)

        // 首次显示埋点
        val rootJsonObject = JSONObject()
        val jsonObject = JSONObject()
        // Reads the page actually shown after the default and intent switches above; the params
        // object is stored as a JSON string inside the root object.
        jsonObject.put("tab_show", tabTitles[vp.currentItem])
        jsonObject.put("tab_list", tabTitles.toString())
        rootJsonObject.put("params", jsonObject.toString())
        AsyncEventSender.postEvent("tab_first_show", rootJsonObject)
    }

    /**
     * Example in custom mode: position 2 with key "money_page", selected, looks up
     * iconCache["money_pageselect"]; a missing entry gives the tab a null icon.
     */
    private fun updateTabIcon(tab: TabLayout.Tab, position: Int, selected: Boolean) {
        if (useResourceIcons) {
            val res = tabIcons[position]
            tab.setIcon(if (selected) res.first else res.second)
        } else {
            val key = tabKeys[position]
            tab.setIcon(if (selected) iconCache["${key}select"] else iconCache["${key}unselect"])
        }
    }
    /**
     * Config entries with an unknown tabName are skipped completely, so the parallel lists stay
     * the same length. Each branch falls back to a built-in title when the configured one is
     * blank.
     */
    private fun createFragments(): List<Fragment> {
        val fragments = mutableListOf<Fragment>()
        for (tab in BootSettingsManager.settings.tabConfig.tabList) {
            when (tab.tabName) {
                "home_page" -> {
                    fragments += WidgetFactory.createPrimaryWidget().getFragment()
                    tabTitles += tab.tabTitle.ifBlank { "短剧" }
                    tabKeys += tab.tabName
                    tabIcons += R.drawable.noun_home_tab_ic_center_selected to R.drawable.noun_home_tab_ic_center_unselected
                    tabIconNames[tab.tabName + "select"] = tab.tabIconSelected
                    tabIconNames[tab.tabName + "unselect"] = tab.tabIconUnselected
                }

                "push_page" -> {
                    fragments += WidgetFactory.createSecondaryWidget().getFragment()
                    tabTitles += tab.tabTitle.ifBlank { "推荐" }
                    tabKeys += "push_page"
                    tabIcons += R.drawable.noun_home_tab_ic_reco_selected to R.drawable.noun_home_tab_ic_reco_unselected
                    tabIconNames[tab.tabName + "select"] = tab.tabIconSelected
                    tabIconNames[tab.tabName + "unselect"] = tab.tabIconUnselected
                }

                "money_page" -> {
                    fragments += RewardSDK.getTaskTabFragmentV2().getFragment()
                    tabTitles += tab.tabTitle.ifBlank { "赚钱" }
                    tabKeys += "money_page"
                    tabIcons += R.drawable.noun_home_tab_ic_money_selected to R.drawable.noun_home_tab_ic_money_unselected
                    tabIconNames[tab.tabName + "select"] = tab.tabIconSelected
                    tabIconNames[tab.tabName + "unselect"] = tab.tabIconUnselected
                }

                "profile_page" -> {
                    // 「我的」tab：按模式选择页面地址，用浏览器 Fragment 承载
                    val url =
                        when (BootSettingsManager.settings.appType) {
                            // Only appType 2 uses the first page path; every other value uses the
                            // second.
                            2 -> app.config.BackendSwitch.url("https://h5.app.example") + "/playlet/page/mine?background_color=00000000&hide_bar=1&hide_status_bar=1&hide_back_button=1"
                            else -> app.config.BackendSwitch.url("https://h5.app.example") + "/playlet/page/mine_iaa?background_color=00000000&hide_bar=1&hide_status_bar=1&hide_back_button=1"
                        }
                    fragments += RewardSDK.browserService()!!.getBrowserFragment(url).getFragment()
                    tabTitles += tab.tabTitle.ifBlank { "我的" }
                    tabKeys += "profile_page"
                    tabIcons += R.drawable.noun_home_tab_ic_profile_selected to R.drawable.noun_home_tab_ic_profile_unselected
                    tabIconNames[tab.tabName + "select"] = tab.tabIconSelected
                    tabIconNames[tab.tabName + "unselect"] = tab.tabIconUnselected
                }
            }
        }

        // The debug tab is always added last, after all configured tabs.
        if (NounPropertiesUtils.inst(AppContext.context).isLocalTest()) {
            fragments += DebugFragment()
            tabTitles += "调试"
            tabKeys += "debug"
            tabIcons += R.drawable.noun_home_tab_ic_profile_selected to R.drawable.noun_home_tab_ic_profile_unselected
        }

        // Shares the final key order with ListHolder, after the debug tab has been added.
        ListHolder.setTabKeys(tabKeys)
        return fragments
    }
    // 持有当前首页 Activity 的弱引用，用于防止重复创建
    companion object { private var activityRef: WeakReference<HomeActivity>? = null }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noun_activity_home)

        applyWindowFlags(window)

        // Registered before the duplicate check, so a copy that finishes right away still
        // unregisters it in onDestroy.
        EventBus.instance.register(tabSelectListener)

        // 防止重复创建
        if (activityRef != null && activityRef!!.get() != null) {
            NounLogger.e("HomeActivity", "home activity already exist? finish this")
            finish()
            return
        }
        activityRef = WeakReference(this)

        // If init has not succeeded yet, tabs are built later when a successful SuccessResult
        // arrives on the bus.
        if (NounSDK.isInitSuccess()) {
            initTabs()
        } else {
            // This listener is unregistered in onDestroy; initTabs guards against running twice.
            val listener = object : BusListener {
                override fun onEvent(event: BusEvent?) {
                    if (event is SuccessResult && event.isSuccess) {
                        initTabs()
                    }
                }
            }
            initListener = listener
            EventBus.instance.register(listener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is cleared only by the instance that owns it, so a duplicate that is
        // closing cannot erase the live one's entry.
        if (activityRef?.get() === this) activityRef = null
        EventBus.instance.unregister(tabSelectListener)
        initListener?.let { EventBus.instance.unregister(it) }
    }

    // 禁用软硬件返回键，防止返回上一级
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the whole task to the background and consumes the key, so the home screen is
            // never closed with Back.
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntentTab(intent)
    }
    /** intent 中 "tab" 字段 → 切到对应 tab 位置；tab key 不存在时兜底 0 */
    private fun handleIntentTab(intent: Intent?) {
        // With no "tab" extra nothing changes. If tabs are not built yet, tabKeys is empty and the
        // pager is asked for position 0.
        val tab = intent?.getStringExtra("tab") ?: return
        vp.setCurrentItem(tabKeys.indexOf(tab).coerceAtLeast(0))
        if (tab == "home_page") {
            // An absent category is posted as an empty string, so listeners always get an event
            // when the home tab is requested.
            val category = intent.getStringExtra("category") ?: ""
            EventBus.instance.post(CategoryResult(category))
        }
    }
    override fun onPause() {
        super.onPause()
        resumed = false
        // Ends tracking of the visible page; onResume starts it again through logPageShow.
        tabKeys.getOrNull(currentPosition)?.let { HomeTracker.trackPageHide(it) }
        guideManager?.setFlag("resumed", false)
    }
    override fun onResume() {
        super.onResume()
        resumed = true
        logPageShow()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Throws away everything super saved, so a recreated activity gets an empty bundle, has no
        // fragment state to restore, and builds its tabs again from config.
        outState.clear()
    }
    override fun onStart() {
        super.onStart()
    }
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
        // Fires for tab taps, intent switches and bus-driven switches alike, because all of them
        // change the pager's current item.
        override fun onPageSelected(position: Int) {
            currentPosition = position
            logPageShow()
        }
    }
    private fun logPageShow() {
        // Returns silently before tabs exist, since tabKeys is still empty.
        val key = tabKeys.getOrNull(currentPosition) ?: return
        Logger.d("HomeActivity", "logPageShow $key")
        val jsonObject = JSONObject()
        jsonObject.put("page_name", key)
        AppLog.onEventV3("lfdsp_pv", jsonObject)
        HomeTracker.trackPageShow(key)
    }
    // 首页事件：展示点击引导、追加引导、切到「我的」tab
    private val tabSelectListener = object : BusListener {
        override fun onEvent(event: BusEvent?) {
            when (event) {
                is ResetResult -> showTapGuide()
                is GuideResult -> {
                    // The home-type key is added to the incoming guide before it is queued; if
                    // initGuide has not run yet, guideManager is null and the guide is dropped.
                    event.guide.addGuideKey(GuideStore.getHomeType())
                    guideManager?.addGuide(event.guide)
                }
                is ReadyResult -> {
                    val idx = tabKeys.indexOf("profile_page")
                    // No switch happens when no profile tab was built.
                    if (idx >= 0) vp.setCurrentItem(idx)
                }
            }
        }
    }
    private fun initGuide() {
        val launchLoginGuide = LaunchLoginGuide()
        val tapGuide = object : Guide() {
            override fun getKey(): String = GuideStore.getHomeType()
            // The tap guide is shown once; when the app type and reward settings do not match,
            // show ends it at once without displaying anything.
            override fun getShowMode(): ShowMode = ShowMode.ONLY_ONCE
            override fun show(activity: Activity, endCallback: GuideEndCallback) {
                if (!(BootSettingsManager.settings.appType == 1 && !BootSettingsManager.settings.appConfig.disableReward)) {
                    endCallback.onGuideEnd(this)
                    return
                }
                // Marked as shown as soon as the overlay appears, not when the user closes it.
                GuideStore.putShown(GuideStore.getHomeType(), true)
                findViewById<LinearLayout>(R.id.noun_guide_layout).setVisibility(View.VISIBLE)
                noun_guide_layout.setOnClickListener {
                    findViewById<LinearLayout>(R.id.noun_guide_layout).setVisibility(View.GONE)
                    endCallback.onGuideEnd(this)
                }
            }
        }
        // Links the launch-login guide's key to the tap guide; both are queued in that order on a
        // new manager.
        tapGuide.addGuideKey(launchLoginGuide.getKey())
        guideManager = GuideManager(this).addGuide(launchLoginGuide).addGuide(tapGuide)

        // The manager starts 1.5 seconds after the tabs are built, on the UI thread.
        ThreadPlus.runInUIThreadDelayed(1500L) {
            guideManager?.start()
        }
    }

    private fun showTapGuide() {
        // Skipped while paused, and also when no push_page tab exists.
        if (!resumed) {
            return
        }
        val count = tabKeys.indexOf("push_page")
        if (count < 0) {
            return
        }

        // The switch to the push_page tab happens even when the drama task guide was shown before;
        // only the overlay depends on GuideStore.
        vp.setCurrentItem(count)

        if (GuideStore.isShown(GuideStore.getDramaTaskType())) {
            return
        }
        val layout = findViewById<RelativeLayout>(R.id.noun_guide_task_layout)
        val tips = findViewById<TextView>(R.id.noun_guide_tips)
        val tap = findViewById<LottieAnimationView>(R.id.noun_tap)

        tips.text = "看短剧得礼包\n计时器转满即可领取奖励～"
        tap.setRotation(0f)
        layout.visibility = View.VISIBLE

        // 第一次点击切换提示文案，第二次点击关闭引导
        var step = 0
        layout.setOnClickListener {
            if (step > 0) {
                layout.visibility = View.GONE
                return@setOnClickListener
            }
            step++
            tips.text = "点击“下一集”进入合集\n观看2集即可解锁更多剧集～"
            tap.setRotation(210f)
            // Moves the tap animation up by 102 dp for the second prompt.
            UIUtils.updateLayoutMargin(tap, 0, 0, 0, UIUtils.dip2Px(this, 102f).toInt())
        }
        // Runs as soon as the overlay appears, so the guide will not show again even if the user
        // leaves without tapping.
        GuideStore.putShown(GuideStore.getDramaTaskType(), true)
    }
}
