/*
 * Hosts one H5 page in a WebView and links it to a PageContainer host. The constructor queues six
 * setup steps. prepareLoad runs them one per idle pass of the main loop, while attach or
 * flushPendingTasks runs whatever is left at once. After setup, attach moves the inflated view
 * into the host, registers context providers for the JS bridge and sends alvenixAttach; onDetach
 * and destroy undo this. onResume, onPause and onStop set lifecycleState, and the layout listener
 * and the VisibilityChecker ticker both call updateVisibility, which turns that state plus
 * on-screen geometry into a code and sends it to the page. The first change from 4 to 1 on a task
 * page loads a banner and a screen ad, gated by the shared ConfigFlag.enabled flag, and
 * renderNativeAd lays native ads over the WebView inside adContainer.
 */
package i.g.a.c.browser

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.util.ArrayMap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout

import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.alvenix.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.impl.browser.RenderObject
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.AlvenixJsBridgeHelper
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.ErrorView
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.ErrorViewV2
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.alralin.nounsdk.noun_lite.R

import app.web.page.lucky.sdk.impl.container.ActivityContainer
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment
import lib.ug.sdk.impl.common.base.browser.BrowserConfigHolder
import app.web.page.lucky.sdk.impl.container.PageContainer

import app.web.page.hook.ContainerType
import app.web.page.lucky.sdk.impl.container.hook.ErrorPage
import app.web.page.hook.LoadReason
import app.web.page.lucky.sdk.impl.container.hook.PageChromeClient
import app.web.page.hook.PageHook
import app.web.page.lucky.sdk.impl.container.hook.PageLifecycleHandler
import app.web.page.hook.AlveNixWebViewClient
import app.web.page.hook.VisibilityChecker
import app.web.page.hook.WebViewPoolManager

import ad.reward.ConfigFlag

import ads.manager.AccountManager
import ads.manager.AdManager
import ads.manager.LizardHelper
import ads.manager.LoadCallback
import ads.manager.AlveNixConfigManager
import ads.manager.UpdateReason

import app.host.lucky.core.utils.AlveNixUtils

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.LinkedList

import org.json.JSONObject

/**
 * H5 WebView 容器页面。
 *
 * 管理单个 H5 页面的生命周期：WebView 创建/池化复用、JSBridge 注册、
 * 页面可见性监控、Banner/插屏/原生广告位注入、错误页兜底，
 * 以及与 {@link PageContainer} 宿主容器的 attach/detach 对接。
 *
 * 内部通过预加载队列（{@link #pendingTasks}）+ MessageQueue IdleHandler 实现
 * WebView 初始化任务的分步调度。
 */
class BrowserPage : IViewListener, AccountManager.ForegroundListener {

    /**
     * Comes from AlveNixConfigManager, not from the host. It is used to inflate views and to
     * create the WebView, error page and ad wrappers, while ad loads use the host activity
     * instead.
     */
    private lateinit var context: Context
    /**
     * Non-null only between attach and onDetach or destroy. Visibility checks and ad loading do
     * nothing while it is null, and isAttached reports it.
     */
    private var host: PageContainer? = null
    /**
     * Inflated root with no parent until attach. The WebView sits at index 0 and the error page at
     * index 1.
     */
    private var contentView: ViewGroup? = null
    private var webView: WebView? = null
    /**
     * Cleaned in the constructor, and for a PRE_LOAD, prepareLoad appends is_prerender=1 before
     * any queued step reads it.
     */
    private lateinit var url: String
    /**
     * Must be set by prepareLoad, flushPendingTasks or loadUrl before initView or reloadIfReady
     * reads it.
     */
    private lateinit var loadReason: LoadReason
    private var jsBridgeHelper: AlvenixJsBridgeHelper? = null
    private var contextProviders: XContextProviderFactory? = null
    private var pageListener: PageLifecycleHandler? = null
    private var errorPage: ErrorPage? = null
    private var webViewClient: AlveNixWebViewClient? = null
    private var adContainer: FrameLayout? = null
    private var bannerContainer: ViewGroup? = null
    /**
     * Set when a dismiss arrives for a viewId that has no view yet. The next onAdRendered consumes
     * it and drops that ad once, and each new show clears it.
     */
    private var rewardDialogDismissed = false
    private var screenAdPending = false
    /**
     * True from loadScreenAd's onFinish until its onSuccess. While it is true, addScreenAd starts
     * no other load.
     */
    private var screenAdOnScreen = false
    /**
     * Maps a web-supplied viewId to the wrapper view added to adContainer. It makes a repeated
     * show return status 4 and is cleared on detach.
     */
    private val adViews: MutableMap<String, View> = ArrayMap()
    private var status: PageStatus = PageStatus.STATUS_NONE
    /**
     * Cleared once a banner renders, so each attach shows at most one banner. onDetach sets it
     * again.
     */
    private var bannerAdAllowed = true
    private var firstContentfulPaint: Long = 0

    private var pageStats: PageHook = PageHook()

    /**
     * The callback holds this page only through a WeakReference, so a check after the page is
     * collected does nothing.
     */
    private val ticker = VisibilityChecker(BrowserPage.PageRefCallback(WeakReference(this)))

    /**
     * Codes: 1 on screen and resumed, 2 resumed but clipped off screen, 3 paused, 4 stopped or
     * without a WebView. It starts at 4 so the first time the page is shown counts as a change
     * from 4 to 1.
     */
    @Volatile
    private var visibilityState: Int = 4

    /**
     * 1 after onResume, 2 after onPause, 3 after onStop. It starts at 3, so visibility reads 4
     * until the first resume.
     */
    private var lifecycleState: Int = 3

    /**
     * FIFO of setup steps. It is empty exactly when setup has finished, which is what attach and
     * reloadIfReady test.
     */
    private val pendingTasks: LinkedList<Runnable>

    /**
     * Reused for every check and emptied first, so no result is left over from the previous check.
     */
    private val visibleRect = Rect()

    /**
     * Kept as one instance so that the same listener object can be removed in addLayoutListener,
     * onDetach and destroy.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { this.updateVisibility() }

    /**
     * Only queues the steps. context and url are assigned afterwards, which works because no step
     * runs inside the constructor.
     */
    constructor(url: String) {
        this.pendingTasks = LinkedList()
        setupPendingTasks()

        this.context = AlveNixConfigManager.getInstance().context
        // The raw url goes through dealCommonParam and then removeDuplicateParams, and every later
        // step reads only the result.
        this.url = AlveNixUtils.removeDuplicateParams(AlveNixUtils.dealCommonParam(url))
    }

    /**
     * Queues the same steps but assigns neither context nor url.
     */
    constructor() {
        this.pendingTasks = LinkedList()
        setupPendingTasks()
    }

    /** 构建预加载任务队列：inflate 布局 → 创建 WebView → 绑定 JSBridge → 错误页 → 布局监听 → 加载 URL。 */
    private fun setupPendingTasks() {
        // The order is required: the WebView is added into contentView, bindJsBridge needs the
        // WebView, the error page goes in at index 1 after the WebView at 0, and loading comes
        // last once the client and pageListener exist.
        pendingTasks.offer(Runnable { this.initView() })
        pendingTasks.offer(Runnable { this.setupWebView() })
        pendingTasks.offer(Runnable { this.bindJsBridge() })
        pendingTasks.offer(Runnable { this.setupErrorView() })
        pendingTasks.offer(Runnable { this.addLayoutListener() })
        pendingTasks.offer(Runnable { this.loadUrl(this.loadReason) })
    }

    /**
     * Marks the page as loading and records the start of the load. It also registers for app
     * foreground and background callbacks, which destroy removes again.
     */
    private fun initView() {
        this.status = PageStatus.STATUS_PAGE_LOADING
        val time = System.currentTimeMillis()
        val isTabClick = this.loadReason === LoadReason.TAB_CLICK
        // For example, a PRE_LOAD reason is recorded as PRE_RENDER, and any other reason is
        // recorded as H5.
        val containerType = if (this.loadReason === LoadReason.PRE_LOAD) ContainerType.PRE_RENDER else ContainerType.H5
        this.pageStats.initPageInfo(this.url, isTabClick, containerType, this.loadReason)
        this.pageStats.onPageLoadStart(this.url, this.loadReason)
        Logger.d(TAG, "init view 1 cost " + (System.currentTimeMillis() - time))
        val time1 = System.currentTimeMillis()
        // Inflated with a null parent and attachToRoot false, so the view stays detached until
        // attach adds it to the host container.
        this.contentView = LayoutInflater.from(this.context).inflate(
            R.layout.polaris_browser_fragment,
            null as ViewGroup?, false
        ) as ViewGroup
        this.adContainer = contentView?.findViewById(R.id.ad_container) as FrameLayout?
        this.bannerContainer = contentView?.findViewById(R.id.banner_container) as ViewGroup?
        Logger.d(TAG, "init view 2 cost " + (System.currentTimeMillis() - time1))
        AccountManager.getInstance().addListener(this)
    }

    /**
     * 创建或复用 WebView 实例。
     *
     * 优先尝试从 {@link WebViewPoolManager} 获取预创建的 WebView，
     * 池未启用或池空时才走构造器 new 一个。
     */
    private fun setupWebView() {
        Logger.d(TAG, "main thread? " + (Looper.myLooper() == Looper.getMainLooper()))
        val time = System.currentTimeMillis()
        this.pageStats.onWebViewCreateStart()

        // Passed to onWebViewCreated so the stats can tell a pooled WebView from a new one.
        var poolHit = false
        val enabled: Boolean = WebViewPoolManager.isPoolEnabled()
        if (enabled) {
            val target = WebViewPoolManager.acquireWebView(this.context)
            if (target != null) {
                this.webView = target
                poolHit = true
            } else {
                this.webView = LuckyCatWebView(this.context)
            }
        } else {
            this.webView = LuckyCatWebView(this.context)
        }

        try {
            // 2 is View.OVER_SCROLL_NEVER. A failure here is only logged.
            webView?.overScrollMode = 2
        } catch (t: Throwable) {
            Logger.d(TAG, t.message, t)
        }

        // Debugging is turned on only in debug config, and this static setting applies to every
        // WebView in the process.
        if (AlveNixConfigManager.getInstance().isDebug) {
            try {
                Logger.d("setWebContentsDebuggingEnabled")
                WebView.setWebContentsDebuggingEnabled(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        webView?.scrollBarStyle = 0
        // The client gets this page and pageStats as listeners.
        webViewClient = AlveNixWebViewClient(this.context, this)
        webViewClient?.setHostListener(this.pageStats)
        webView?.webViewClient = webViewClient!!
        // Index 0 puts the WebView under the inflated ad and banner containers, so ads draw above
        // the page.
        contentView?.addView(
            webView, 0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Stays transparent unless applyWebViewStyle sets a color from the host bundle.
        webView?.setBackgroundColor(Color.TRANSPARENT)
        Logger.d(TAG, "new webview cost " + (System.currentTimeMillis() - time))
        this.pageStats.onWebViewCreated(this.webView, poolHit)
    }

    /**
     * Needs a non-null WebView, so it must run after setupWebView. The provider factory created
     * here is filled in attach and emptied in onDetach and destroy.
     */
    private fun bindJsBridge() {
        val time = System.currentTimeMillis()
        contextProviders = XContextProviderFactory()
        jsBridgeHelper = AlvenixJsBridgeHelper(
            this.context, webView!!, this,
            contextProviders!!
        )
        Logger.d(TAG, "bind jsb 1 cost " + (System.currentTimeMillis() - time))
        val time1 = System.currentTimeMillis()
        jsBridgeHelper?.onWebViewCreated(this.url)
        Logger.d(TAG, "bind jsb 2 cost " + (System.currentTimeMillis() - time1))
    }

    private fun addLayoutListener() {
        val time = System.currentTimeMillis()
        // Removes the listener before adding it, so repeated calls from setup and attach leave
        // exactly one registration.
        webView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        webView?.viewTreeObserver
            ?.addOnGlobalLayoutListener(layoutListener)
        Logger.d(TAG, "others cost 3 " + (System.currentTimeMillis() - time))
    }

    /**
     * 重新计算页面可见性，变化时上报并通过 JS 事件 {@code alvenixVisibilityChange} 通知网页。
     *
     * 状态从 4 变为 1 且为任务页时，会尝试添加 Banner 广告和插屏广告并请求更新。
     */
    private fun updateVisibility() {
        // Before attach or after detach the stored state is not changed.
        if (this.host == null) return
        val newState = computeVisibilityState()
        // A null result, such as when the WebView has zero size, is skipped. Stats and the JS
        // event fire only when the code actually changes.
        if (newState != null && this.visibilityState != newState) {
            this.pageStats.onUrlRequestFinish(this.url, this.visibilityState, newState)
            // Only the move from 4 to 1 triggers ads. A pause and resume (3 to 1) does not, but a
            // stop and later resume (4 to 1) does, subject to each ad's own gate.
            if (this.visibilityState == 4 && newState == 1) {
                if (UrlUtils.isTaskPageUrl(this.url)) {
                    this.addBannerAd()
                    this.addScreenAd()
                    LizardHelper.requestUpdate(UpdateReason.H5)
                }
            }
            // The event carries the old and new codes, and the stored state is updated only after
            // sending, so page_visibility_from is the previous value.
            val payload = JSONObject()
            payload.put("page_visibility_from", this.visibilityState)
            payload.put("page_visibility_to", newState)
            val webViewObj = this.getWebview()
            if (webViewObj != null) {
                JsBridge.sendEvent("alvenixVisibilityChange", payload, webViewObj, VisibilityChangeCallback(payload))
            }
            this.visibilityState = newState
        }
    }

    /**
     * 根据生命周期 + WebView 可见性规则计算当前可见性状态码。
     *
     * host 为空或 WebView 宽高为 0 时返回 null；WebView 为空时返回 4；
     * 否则按生命周期：1 → 在屏幕内为 1、不在为 2；2 → 3；其他 → 4。
     */
    private fun computeVisibilityState(): Int? {
        // The checks run in order: no host gives null, no WebView gives 4, and zero width or
        // height gives null.
        if (this.host == null) return null
        val web = this.webView ?: return 4
        if (this.getWebview()!!.width == 0 || this.getWebview()!!.height == 0) return null

        this.visibleRect.setEmpty()
        val shown = web.isShown()
        // isShown is checked first. getGlobalVisibleRect returns false when the view is fully
        // clipped.
        val inVisibleRect = shown && web.getGlobalVisibleRect(this.visibleRect)

        // For example, resumed and partly on screen gives 1, resumed but scrolled fully off gives
        // 2, and paused gives 3 whatever the geometry.
        return when (this.lifecycleState) {
            1 -> if (inVisibleRect) 1 else 2
            2 -> 3
            3 -> 4
            else -> 4
        }
    }

    private fun setupErrorView() {
        // For example, a url with error_view_style=v2 gets ErrorViewV2, while any other value or
        // no parameter gets ErrorView.
        val style = Uri.parse(this.url)
            .getQueryParameter("error_view_style")
        this.errorPage =
            if (style != null && (if (style == "v2") style else null) != null) ErrorViewV2(this.context) else ErrorView(
                this.context
            )
        // Index 1 places the error page above the WebView at index 0.
        contentView!!.addView(
            this.errorPage!!.getView(), 1,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Any earlier handler is released before it is replaced, so repeated runs do not leave two
        // handlers bound.
        val manager = this.pageListener
        manager?.release()
        pageListener = PageLifecycleHandler(this.errorPage, this)
        pageListener!!.bindPageHook(pageStats)
    }

    /**
     * There are three gates: a banner has already been shown since the last attach, a banner is
     * already in the container, or there is no host activity.
     */
    private fun addBannerAd() {
        Logger.i(TAG, "addBannerAd start")
        if (!bannerAdAllowed) {
            Logger.d(TAG, "addBannerAd show before")
        } else if (bannerContainer!!.childCount > 0) {
            Logger.d(TAG, "addBannerAd showing")
        } else {
            val ctx = this.host?.getActivity()
            if (ctx != null) {
                // The url path is passed with the request. The callback may fire after detach and
                // writes to bannerContainer either way.
                AdManager.loadBannerAd(ctx, object : IBannerAdCallback {
                    override fun onRenderSuccess(view: View) {
                        Logger.i(TAG, "addBannerAd success")
                        bannerContainer!!.removeAllViews()
                        val fl =
                            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // Pins the banner to the bottom of its container.
                        fl.gravity = Gravity.BOTTOM
                        bannerContainer!!.addView(view, fl)
                        // Blocks further banners until onDetach resets the flag.
                        bannerAdAllowed = false
                    }

                    override fun onRenderFail(code: Int) {}

                    override fun onLoadFail(code: Int, msg: String) {}

                    // Dislike empties the container but leaves bannerAdAllowed false, so no new
                    // banner loads until the next attach.
                    override fun onDislikeSelect() {
                        if (bannerContainer != null) {
                            bannerContainer!!.removeAllViews()
                        }
                    }

                    override fun onLoadSuccess() {}
                }, Uri.parse(this.url).path)
            } else {
                Logger.w(TAG, "has not been attached, no activity context")
            }
        }
    }

    private fun addScreenAd() {
        Logger.i(TAG, "addScreenAd start")
        if (screenAdOnScreen) {
            Logger.i(TAG, "addScreenAd isOnScreen fail")
        } else {
            val ctx = this.host?.getActivity()
            if (ctx != null) {
                // ConfigFlag.enabled is cleared before loading so a second visibility change
                // cannot start another screen ad; onPause sets it again only when leaving a
                // non-task page.
                if (ConfigFlag.enabled) {
                    ConfigFlag.enabled = false
                    // The screen ad state is updated only through this callback.
                    AdManager.loadScreenAd(ctx, object : LoadCallback {
                        override fun onSuccess() {
                            Logger.i(TAG, "addScreenAd onAdClose")
                            screenAdOnScreen = false
                        }

                        override fun onError(code: Int, msg: String) {
                            Logger.e(TAG, "addScreenAd fail$code $msg")
                        }

                        override fun onFinish() {
                            Logger.i(TAG, "addScreenAd onAdShow")
                            // While true, further addScreenAd calls return at the first check.
                            screenAdOnScreen = true
                        }

                        override fun onStart() {
                            Logger.i(TAG, "addScreenAd success")
                        }
                    }, Uri.parse(url).path)
                } else {
                    Logger.i(TAG, "addScreenAd getIsFromSubBrowser fail")
                }
            } else {
                Logger.w(TAG, "has not been attached, no activity context")
            }
        }
    }

    /**
     * Removes the wrapper if the viewId is known. If not, it marks rewardDialogDismissed so that
     * an ad still rendering is dropped. Either way it reports status 1.
     */
    private fun dismissAdView(
        viewId: String,
        action: String,
        listener: RenderObject.RenderResultListener
    ) {
        if (adViews.containsKey(viewId)) {
            adContainer!!.removeView(adViews[viewId])
            adViews.remove(viewId)
        } else {
            // For example: show id A, then destroy A before onAdRendered. The flag becomes true,
            // and the later render clears it and adds nothing.
            rewardDialogDismissed = true
            Logger.d(TAG, "Reward dialog already dismiss, skip add ad view.")
        }

        listener.result(viewId, action, 1, false)
    }

    /**
     * Creates a new PageChromeClient on each call. The flag comes from the bundle key
     * bundle_user_webview_title.
     */
    private fun setupChromeClient(either: Boolean) {
        val chromeClient = PageChromeClient(this.webView, this)
        webView?.webChromeClient = chromeClient
        chromeClient.setup(either)
    }

    /**
     * With no bundle the background is white. With a bundle, a missing key gives null and that
     * setting is skipped. A bad color or a non-number zoom is caught and ignored. Zoom "80"
     * applies, while "150" or "0" is skipped.
     */
    private fun applyWebViewStyle(bundle: Bundle?) {
        var webViewBgColor: String? = "#ffffff"
        var textZoom: String? = ""
        if (bundle != null) {
            webViewBgColor = bundle.getString("webview_bg_color")
            textZoom = bundle.getString("webview_text_zoom")
        }

        if (!TextUtils.isEmpty(webViewBgColor)) {
            try {
                webView?.setBackgroundColor(Color.parseColor(webViewBgColor))
            } catch (ignored: Throwable) {
            }
        }

        if (!TextUtils.isEmpty(textZoom)) {
            try {
                val zoomInt = textZoom!!.toInt()
                if (zoomInt in 1..100) {
                    webView?.settings?.setTextZoom(zoomInt)
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Reverses attach but keeps the WebView and its loaded page, so the same page can be attached
     * again. It needs setupErrorView to have run, because pageListener is dereferenced with !!.
     */
    fun onDetach() {
        contextProviders?.removeProvider(Activity::class.java)
        contextProviders?.removeProvider(
            ActivityContainer::class
                .java
        )
        contextProviders?.removeProvider(BrowserPage::class.java)
        contextProviders?.removeProvider(Context::class.java)
        webView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        val p = contentView?.parent as? ViewGroup
        p?.removeView(contentView)
        this.host = null
        // Allows one banner again on the next attach, and the native ads are removed together with
        // their map entries.
        this.bannerAdAllowed = true
        bannerContainer?.removeAllViews()
        adContainer?.removeAllViews()
        this.adViews.clear()
        webView?.let { JsBridge.sendEvent("alvenixDetach", JSONObject(), it, DetachResultCallback()) }
        pageListener!!.dismiss("detached")
    }

    /**
     * Full teardown. Loading is stopped and JS disabled before the WebView is destroyed, then the
     * bridge helper is told. The ticker and the foreground listener are also released.
     */
    fun destroy() {
        this.host = null
        contextProviders?.removeAll()
        webView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        if (webView != null) {
            webView!!.stopLoading()
            webView!!.settings.javaScriptEnabled = false
            webView!!.clearHistory()
            webView!!.clearView()
            webView!!.removeAllViews()
            webView!!.destroy()
            jsBridgeHelper?.onWebViewDestroyed(this.webView!!)
        }
        val p = contentView?.parent as? ViewGroup
        p?.removeView(contentView)
        pageListener?.release()
        ticker.stop()
        AccountManager.getInstance().removeListener(this)
    }

    /**
     * Visibility drops to 3 and is reported at once. Leaving a non-task page sets
     * ConfigFlag.enabled again, so a later task page can load one screen ad.
     */
    fun onPause() {
        webView?.onPause()
        this.errorPage?.onPause()
        jsBridgeHelper!!.onPause()
        this.lifecycleState = 2
        updateVisibility()
        if (!UrlUtils.isTaskPageUrl(url)) {
            ConfigFlag.enabled = true
        }
    }

    /**
     * Sets the lifecycle code but does not call updateVisibility. The next layout pass or ticker
     * check reports the change to 1 or 2.
     */
    fun onResume() {
        try {
            webView?.onResume()
        } catch (t: Throwable) {
            Logger.d(TAG, t.message, t)
        }

        this.errorPage?.onResume()
        jsBridgeHelper?.onResume()
        this.lifecycleState = 1
    }

    /**
     * Starts visibility polling, which onStop, recoveryWebView and destroy stop.
     */
    fun onStart() {
        ticker.start()
    }

    /**
     * Visibility moves to 4 and is reported before polling stops.
     */
    fun onStop() {
        this.lifecycleState = 3
        if (screenAdOnScreen) {
            screenAdPending = false
        }
        updateVisibility()
        ticker.stop()
    }

    fun getStatus(): PageStatus {
        return this.status
    }

    fun getPageStats(): PageHook {
        return this.pageStats
    }

    /**
     * Called from attach with the host's arguments, after the WebView exists.
     */
    fun applyBundle(args: Bundle) {
        val userTitle = args.getBoolean("bundle_user_webview_title", false)
        applyWebViewStyle(args)
        setupChromeClient(userTitle)
    }

    /**
     * 渲染原生广告到 WebView 上层。
     *
     * 根据 action 分流：show → 加载并渲染广告；destroy → 调用 dismissAdView。
     * 同一 viewId 重复 show 返回状态 4。
     * 广告位置（x/y）、大小、圆角（corners）均从 RenderObject 读取。
     */
    fun renderNativeAd(renderObject: RenderObject, listener: RenderObject.RenderResultListener) {
        // When the debug setting switch_app is true, the slot id is replaced before any other
        // check.
        val debugSettings = AlveNixConfigManager.getInstance().debugSettings
        if (debugSettings?.get("switch_app") == true) {
            renderObject.ad_rit = "YOUR_AD_SLOT_ID"
        }

        val viewId = renderObject.view_id
        val action = renderObject.action
        val activity = this.host?.getActivity()
        // Without a host activity or a slot id no result is reported. An action other than show or
        // destroy also reports nothing.
        if (activity != null && renderObject.ad_rit != null) {
            if (action == "show") {
                if (!adViews.containsKey(viewId)) {
                    val bounds = renderObject.bounds
                    // Bounds are read by position as height, width, left and top. Sizes are
                    // truncated by toInt, so 320.7 becomes 320.
                    val adHeight = bounds.component1()
                    val adWidth = bounds.component2()
                    val left = bounds.component3()
                    val top = bounds.component4()
                    val corners = renderObject.corners
                    // Clears any earlier dismiss so that it cannot drop this new ad.
                    rewardDialogDismissed = false
                    val adConfig = AlveNixConfigManager.getInstance().adConfig
                    adConfig?.startNativeExpressAd(
                        activity,
                        renderObject.ad_rit!!, adWidth.toInt(), adHeight.toInt(), object : INativeExpressAdCallback {
                            override fun onAdRendered(adView: View, width: Float, height: Float) {
                                if (rewardDialogDismissed) {
                                    rewardDialogDismissed = false
                                } else {
                                    try {
                                        val wrapper = FrameLayout(this@BrowserPage.context)
                                        // Width is the rendered width and height is -2
                                        // (WRAP_CONTENT).
                                        val layoutParams = FrameLayout.LayoutParams(
                                            width.toInt(), -2
                                        )
                                        // x and y offset the wrapper inside adContainer by the
                                        // web-supplied left and top.
                                        wrapper.x = left
                                        wrapper.y = top
                                        wrapper.layoutParams = layoutParams
                                        val bg =
                                            this@BrowserPage.context.getDrawable(R.drawable.alvenix_shape_web_render_view) as GradientDrawable
                                        // GradientDrawable takes an x,y radius pair per corner,
                                        // starting top-left and going clockwise. corners needs at
                                        // least four entries, and fewer throws into the catch,
                                        // which reports status 3.
                                        bg.cornerRadii = floatArrayOf(
                                            corners[0].toFloat(),
                                            corners[0].toFloat(),
                                            corners[1].toFloat(),
                                            corners[1].toFloat(),
                                            corners[2].toFloat(),
                                            corners[2].toFloat(),
                                            corners[3].toFloat(),
                                            corners[3].toFloat()
                                        )
                                        // 5 dp of vertical padding, converted to pixels for this
                                        // display.
                                        val padding = UIUtils.dip2Px(
                                            this@BrowserPage.context,
                                            5.0f
                                        ).toInt()
                                        wrapper.background = bg
                                        wrapper.setPadding(0, padding, 0, padding)
                                        wrapper.addView(
                                            adView,
                                            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                                        )
                                        adContainer!!.addView(wrapper)
                                        adViews[viewId] = wrapper
                                        // Result codes: 1 rendered, 2 load or render error with
                                        // code and message, 3 exception while building the view, 4
                                        // duplicate show.
                                        listener.result(viewId, action, 1, false)
                                    } catch (t: Throwable) {
                                        listener.result(viewId, action, 3, false)
                                    }
                                }
                            }

                            override fun onAdShow() {}

                            override fun onAdClick() {}

                            override fun onAdClosed() {
                                // A close from the ad itself goes through the same removal, with
                                // action "dislike".
                                dismissAdView(viewId, "dislike", listener)
                            }

                            override fun onAdRenderError(code: Int, msg: String?) {
                                // A null message is sent as an empty string.
                                listener.result(viewId, action, 2, false, code, msg ?: "")
                            }

                            override fun onAdLoadError(code: Int, msg: String?) {
                                listener.result(viewId, action, 2, false, code, msg ?: "")
                            }
                        })
                } else {
                    listener.result(viewId, action, 4, false)
                }
            } else if (action == "destroy") {
                dismissAdView(viewId, action, listener)
            }
        }
    }

    /**
     * If setup has not finished, it runs the remaining steps synchronously first. This needs
     * loadReason to be already set, because initView reads it.
     */
    fun attach(host: PageContainer) {
        if (!pendingTasks.isEmpty()) {
            Logger.d(TAG, "attach but not inited, init first")
            // Runs each remaining step once and then clears the queue, so the idle handler later
            // finds nothing and removes itself.
            for (t in pendingTasks) {
                t.run()
            }
            pendingTasks.clear()
        }

        // The stats take the host's url, which may differ from the cleaned url this page loads.
        this.pageStats.pageInfo.url = host.getUrl()
        host.getArguments()?.let { this.applyBundle(it) }
        this.host = host
        contextProviders?.registerWeakHolder(
            BrowserPage::class.java,
            this
        )
        // Activity and Context both resolve to the host activity, registered as weak holders.
        contextProviders?.registerWeakHolder(Activity::class.java, host.getActivity())
        contextProviders?.registerWeakHolder(Context::class.java, host.getActivity())
        val taskHost = host as? ActivityContainer
        if (taskHost != null) {
            contextProviders?.registerWeakHolder(ActivityContainer::class.java, taskHost)
        }
        (host as? ITaskTabFragment)?.let { contextProviders?.registerWeakHolder(ITaskTabFragment::class.java, it) }
        // Index 0 keeps the host container's own children drawn above the page.
        host.getContainerView()?.addView(contentView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Registers the listener again, because onDetach removed it.
        addLayoutListener()
        // Attaching a task page clears ConfigFlag.enabled. It is set again only by pausing a
        // non-task page.
        if (UrlUtils.isTaskPageUrl(url)) {
            ConfigFlag.enabled = false
        }
        webView?.let { JsBridge.sendEvent("alvenixAttach", JSONObject(), it, AttachResultCallback()) }
    }

    /**
     * A null or empty status is reported as "unknown_reason". Needs pageListener from
     * setupErrorView.
     */
    override fun dismissLoading(status: String?) {
        pageListener!!.dismiss(
            if (status != null && status.isNotEmpty()) status else "unknown_reason"
        )
    }

    /**
     * For PRE_LOAD, is_prerender=1 is added to url before any queued step reads it.
     */
    fun prepareLoad(newReason: LoadReason) {
        if (newReason == LoadReason.PRE_LOAD) {
            val p = mutableMapOf<String, String>()
            p["is_prerender"] = "1"
            this.url = UrlUtils.appendParams(this.url, p)
        }

        this.loadReason = newReason
        // Each idle pass runs one step, and returning true keeps the handler registered. With six
        // steps it runs six idle passes and is then removed, or it is removed sooner if attach or
        // flushPendingTasks empties the queue.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                val task = pendingTasks.poll()
                task?.run()
                return pendingTasks.size != 0
            }
        })
    }

    override fun getWebview(): WebView? {
        return webView
    }

    fun getFirstContentfulPaint(): Long {
        return this.firstContentfulPaint
    }

    /**
     * Does nothing without a WebView, which is the case after recoveryWebView. Headers from every
     * matching config are merged, so a later config overwrites an earlier one's value for the same
     * key.
     */
    override fun loadUrl(reason: LoadReason) {
        this.loadReason = reason
        val start = System.currentTimeMillis()
        if (this.webView != null) {
            this.pageStats.loadUrl(this.url)

            val header: MutableMap<String, String> = HashMap()
            val iterable =
                BrowserConfigHolder.getConfigs(this.url)
            if (iterable != null) {
                for (config in iterable) {
                    header.putAll(config.headers)
                }
            }

            // The load goes through the page's own client. The pageListener below is told even if
            // the client is null.
            if (webViewClient != null) {
                this.webViewClient!!.loadUrl(this.webView, this.url, header)
            }
            Logger.d(
                TAG,
                "load reason " + reason.value + " ,load url : " + this.url
            )
            pageListener?.onLoadStart(this.webView, this.url, reason.value)

            Logger.d(TAG, "loadurl cost " + (System.currentTimeMillis() - start))
        }
    }

    /**
     * Runs all remaining steps synchronously with the given reason, leaving the idle handler
     * nothing to do.
     */
    fun flushPendingTasks(reason: LoadReason) {
        this.loadReason = reason

        for (t in this.pendingTasks) {
            t.run()
        }
        this.pendingTasks.clear()
    }

    /**
     * Consumes back only when a WebView exists, the error page is not showing and cannot close,
     * and pageListener reports history. In that case the web page is asked to handle closing.
     * Needs the error page and pageListener from setupErrorView.
     */
    override fun onBackPressIntercept(): Boolean {
        if ((this.webView != null) && (!this.errorPage!!.isShowing()) && (!this.errorPage!!.canClose()) && this.pageListener!!.canGoBack()) {
            val payload = JSONObject()
            JsBridge.sendEvent("alvenixCloseWebviewListener", payload, this.webView!!)
            return true
        } else {
            return false
        }
    }

    /**
     * Page finish goes to the lifecycle handler, and stats record it as resources loaded.
     */
    override fun onWebViewPageFinished(view: WebView?, url: String?) {
        pageListener?.onPageFinished(view, url)
        pageStats.onResourceLoaded()
    }

    /**
     * Page start goes to the lifecycle handler, and stats record it as template loaded.
     */
    override fun onWebViewPageStarted(view: WebView?, url: String?) {
        pageListener?.onPageStarted(view, url)
        pageStats.onTemplateLoaded()
    }

    override fun onWebviewHtmlFinished(webView: WebView?) {
        pageListener?.onHtmlFinished(webView)
    }

    fun getVisibilityState(): Int {
        return this.visibilityState
    }

    /**
     * Drops the WebView for good: later loadUrl calls do nothing, visibility reads 4 and polling
     * stops. The pool is then trimmed.
     */
    override fun recoveryWebView() {
        if (webView != null) {
            webView!!.destroy()
            contentView?.removeView(webView)
        }
        webView = null
        status = PageStatus.STATUS_GONE
        this.ticker.stop()
        WebViewPoolManager.trimPool()
    }

    /**
     * 加载失败时调用。
     *
     * 如果 URL 含 {@code close_on_error=1} 参数，提示后直接 finish 整个页面；
     * 否则交给 {@link PageLifecycleHandler} 展示 ErrorView。
     */
    override fun showErrorView(view: WebView?, errorCode: Int) {
        // The host's url is preferred. With close_on_error=1 and an attached host, a toast is
        // shown and the host finishes. Without the parameter, the error view is shown. With the
        // parameter but no host, nothing is shown.
        status = PageStatus.STATUS_PAGE_ERROR
        val url = host?.getUrl() ?: this.url
        val parsed = Uri.parse(url)
        val uri: Uri? = if (parsed.getQueryParameter("close_on_error") != "1") null else parsed
        if (uri != null && host != null) {
            AlveNixConfigManager.getInstance().showToast(AlveNixConfigManager.getInstance().context, "网络错误，请稍后重试")
            this.host!!.finish()
        }

        if (uri == null) {
            pageListener?.showError(view, errorCode)
        }
    }

    fun isAttached(): Boolean {
        return this.host != null
    }

    /**
     * While steps are pending, the queued loadUrl step performs the load, so this only reloads
     * after setup has finished.
     */
    fun reloadIfReady() {
        if (this.pendingTasks.isEmpty()) {
            this.loadUrl(this.loadReason)
        }
    }

    /**
     * 页面就绪状态更新。
     *
     * 记录 FCP（首次内容绘制）时间，通知 {@link PageLifecycleHandler} 和宿主容器，
     * 并在成功就绪时上报可见性，1 秒后再上报一次。
     */
    override fun updatePageState(ready: Boolean, pageFirstContentTime: Long) {
        // The status becomes READY whether or not the page reported ready. Only a ready page
        // notifies the host and reports visibility.
        Logger.d(TAG, "pageReady")
        this.firstContentfulPaint = pageFirstContentTime
        pageListener?.updateReady(ready)
        if (ready) {
            this.pageStats.onShowSuccess()
            this.status = PageStatus.STATUS_PAGE_READY
            host?.onPageReady(pageFirstContentTime)
        } else {
            this.pageStats.onPageLoadEnd(false, 90100)
            this.status = PageStatus.STATUS_PAGE_READY
        }
        if (ready) {
            val visibilityState = this.computeVisibilityState()
            // Visibility is reported at once with index 0 and again 1000 ms later on the main
            // looper with index 1. A null code is sent as 4.
            this.pageStats.onUrlRequestStart(this.url, 0, visibilityState ?: 4)
            Handler(
                Looper.getMainLooper()
            ).postDelayed({
                this@BrowserPage.getPageStats().onUrlRequestStart(
                    this.url,
                    1,
                    this.computeVisibilityState() ?: 4
                )
            }, 1000)
        }
    }

    /**
     * WebView 加载进度变化。
     *
     * 进度达到 100 时通知 {@link PageLifecycleHandler} 移除加载动画。
     */
    override fun updateProgress(webView: WebView?, progress: Int) {
        // Any progress of 100 or more dismisses the loading view with reason "progress_finished".
        this.pageStats.onProgressChanged(this.webView, progress)
        if (progress >= 100 && pageListener != null) {
            this.pageListener!!.dismiss("progress_finished")
        }
    }

    /**
     * Resumes only the bridge helper and leaves lifecycleState unchanged, so the visibility codes
     * are not affected.
     */
    fun onPageVisible() {
        Logger.d(TAG, "onPageVisible")
        this.jsBridgeHelper?.onResume()
    }

    /**
     * Pauses only the bridge helper. Like onPageVisible, it leaves the visibility codes alone.
     */
    fun onPageHidden() {
        Logger.d(TAG, "onPageVisible")
        this.jsBridgeHelper?.onPause()
    }

    /**
     * Received because initView registered this page with AccountManager. The event is skipped
     * when there is no WebView.
     */
    override fun onForeground() {
        webView?.let { JsBridge.sendEvent("alvenixAppForeground", JSONObject(), it, ForegroundResultCallback()) }
    }

    override fun onBackground() {
        webView?.let { JsBridge.sendEvent("alvenixAppBackground", JSONObject(), it, BackgroundResultCallback()) }
    }

    /**
     * Always returns false.
     */
    override fun interceptClose(): Boolean {
        return false
    }

    /** 可见性检测轮询回调，转发到 {@link BrowserPage#updateVisibility()}。 */
    class PageRefCallback(private val pageRef: WeakReference<BrowserPage>) : VisibilityChecker.VisibilityCallback {
        /**
         * Does nothing once the page has been garbage-collected.
         */
        override fun onCheck() {
            val page = pageRef.get()
            page?.updateVisibility()
        }
    }

    companion object {
        private const val TAG = "AlvenixBrowserPage"
    }
}
