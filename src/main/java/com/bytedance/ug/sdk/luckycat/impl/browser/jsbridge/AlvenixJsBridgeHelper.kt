/*
 * Connects a WebView to a JS bridge. Construction registers one browser config, holding method
 * classes, event names, a user-agent suffix and common headers, under several fixed hosts and the
 * configured host. onWebViewCreated looks up the configs for the loaded URL, merges them, attaches
 * the bridge with a context factory that exposes the view listener and this helper, and extends
 * the user agent. onResume and onPause track whether the page is active and push visibility events
 * to it; onResume also settles any pending login callback. onWebViewDestroyed detaches the bridge
 * from the given WebView.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge

import android.content.Context
import android.net.Uri
import android.support.annotation.Keep
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.alvenix.api.IBrowserService
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import lib.ug.sdk.impl.common.base.browser.BrowserConfigHolder
import app.bridge.web.BridgeHandler
import ads.manager.AlveNixConfigManager
import alvenix.bridge.methods.ShowRewardVideoAdMethod as AdBridgeMethod
import alvenix.bridge.methods.PreloadAdMethod as AdExtraMethod
import alvenix.bridge.methods.AlipayDownloadPageMethod
import alvenix.bridge.methods.OpenAppMethod as AppBridgeMethod
import alvenix.bridge.methods.AppInfoMethod
import alvenix.bridge.methods.AuthAlipayMethod
import alvenix.bridge.methods.AuthAlipayMethod2
import alvenix.bridge.methods.LoginMethod as AuthBridgeMethod
import alvenix.bridge.methods.AuthWechatPayMethod
import alvenix.bridge.methods.AuthWxMethod
import alvenix.bridge.methods.AwardToastMethod
import alvenix.bridge.methods.BroadcastMethod
import alvenix.bridge.methods.CanIUseMethod
import alvenix.bridge.methods.CheckPermissionMethod
import alvenix.bridge.methods.NotifyCpmMethod as CommonBridgeMethod
import alvenix.bridge.methods.CommonCallMethod
import alvenix.bridge.methods.VibrateMethod as DeviceBridgeMethod
import alvenix.bridge.methods.UpdateCalendarEventMethod as EventBridgeMethod
import alvenix.bridge.methods.ExpResPopupMethod
import alvenix.bridge.methods.InitPedometerMethod
import alvenix.bridge.methods.IsAliPaySupportMethod
import alvenix.bridge.methods.LoadRewardVideoAdMethod
import sdk.luckycat.core.impl.methods.MediaBridgeMethod
import alvenix.bridge.methods.NativeRenderMethod
import alvenix.bridge.methods.NetworkRequestMethod
import alvenix.bridge.methods.OpenPageMethod
import alvenix.bridge.methods.OpenSchemaMethod
import alvenix.bridge.methods.OpenThirdPageMethod
import alvenix.bridge.methods.OpenZlinkMethod
import alvenix.bridge.methods.CloseMethod as PageBridgeMethod
import alvenix.bridge.methods.OpenTreasureBoxMethod as PageExtraMethod
import alvenix.bridge.methods.ApplyPermissionMethod as PageStateMethod
import alvenix.bridge.methods.PrivacyPolicyMethod
import alvenix.bridge.methods.ReloadMethod
import alvenix.bridge.methods.LogDebugInfoMethod as ReportBridgeMethod
import alvenix.bridge.methods.SecReportMethod
import alvenix.bridge.methods.StartGyroscopeMethod as SensorBridgeMethod
import alvenix.bridge.methods.IsStepCountSupportMethod as SensorExtraMethod
import alvenix.bridge.methods.CreatePageShortcutMethod as ShortcutBridgeMethod
import alvenix.bridge.methods.ShortcutSupportMethod
import alvenix.bridge.methods.ShowIconToastMethod
import alvenix.bridge.methods.ShowLoadingMethod
import alvenix.bridge.methods.ShowLotteryPopupMethod
import alvenix.bridge.methods.ShowRedPacketMethod
import alvenix.bridge.methods.ShowScreenAdMethod
import alvenix.bridge.methods.ShowSignInMethod
import alvenix.bridge.methods.ShowWithdrawSuccessDialogMethod
import alvenix.bridge.methods.SignInMethod
import alvenix.bridge.methods.IsLoginMethod as StatusBridgeMethod
import alvenix.bridge.methods.StepListenerMethod
import alvenix.bridge.methods.StopGyroscopeMethod
import alvenix.bridge.methods.GetDebugInfosMethod as StorageBridgeMethod
import alvenix.bridge.methods.ToastMethod
import alvenix.bridge.methods.HideLoadingMethod as UiBridgeMethod
import alvenix.bridge.methods.UndercountPopupMethod as UiExtraMethod
import alvenix.bridge.methods.UserInfoMethod
import sdk.luckycat.core.impl.methods.ViewBridgeMethod
import alvenix.bridge.methods.WebPageReadyMethod
import alvenix.bridge.methods.WechatPaySupportMethod
import unnamed.AppCommonParamsMethod
import unnamed.AppsInstalledMethod
import unnamed.CheckAppsInfoMethod
import unnamed.CustomTaskRewardCallbackMethod
import unnamed.DirectShareMethod
import unnamed.GetStatusBarHeightMethod
import unnamed.HideViewMethod
import unnamed.AlvenixActivateMethod
import unnamed.SendLogV3Method
import unnamed.SetStatusBarMethod

/**
 * The init block registers the config, so it is in place before any onWebViewCreated call on this
 * helper looks configs up.
 */
@Keep
class AlvenixJsBridgeHelper(val context: Context, val webview: WebView, val viewListener: IViewListener) {
    /**
     * True between onResume and the next onPause, which keeps onPause from sending a second
     * invisible event. It starts false, so a pause before any resume sends nothing.
     */
    private var mPageActive: Boolean
    /**
     * Callback and method of a login call that is waiting for its outcome. Both must be non-null
     * for checkPendingLogin to answer, and it clears both afterwards.
     */
    var mPendingLoginBridgeContext: XBridgeMethod.Callback? = null
    var mPendingLoginMethod: XCoreBridgeMethod? = null
    /**
     * Optional factory passed to the secondary constructor; when it is null, onWebViewCreated
     * makes a new one on each call.
     */
    private var xFactory: XContextProviderFactory? = null

    init {
        this.mPageActive = false
        val methods = getAlvenixMethods()
        val events = getAlvenixEvents()
        val configManager = AlveNixConfigManager.getInstance()

        val map = configManager.commonHeaders
        // The same BrowserConfig instance, carrying the manager's common headers, is shared by
        // every host registered below.
        val browserConfig = IBrowserService.BrowserConfig(methods, events, "alralin", map)
        val instance = BrowserConfigHolder
        instance.register("reward-api.adplatform.example", browserConfig)
        instance.register("boe-reward-api.company.example", browserConfig)
        instance.register("boe-sp-api.company.example", browserConfig)
        instance.register("sp-api.developer.example", browserConfig)
        // The SDK builds its pages on its configured host (getPageBaseUrl), so that host gets the config too.
        Uri.parse(configManager.host).host?.let { instance.register(it, browserConfig) }
    }

    /**
     * The primary constructor and init run first, so host registration happens before xFactory is
     * assigned; the factory is only read later in onWebViewCreated.
     */
    constructor(context: Context, webview: WebView, viewListener: IViewListener, xFactory: XContextProviderFactory) : this(context, webview, viewListener) {
        this.xFactory = xFactory
    }

    /**
     * Runs on each resume. If the manager reports a logged-in user, the waiting call gets
     * onSuccess with an empty map and "success"; otherwise it gets onFailure with code 0, "cancel"
     * and an empty map. Both pending fields are cleared on either outcome, so a waiting call is
     * answered at most once.
     */
    private fun checkPendingLogin() {
        val map = LinkedHashMap<String, Any>()
        try {
            val configManager = AlveNixConfigManager.getInstance()
            val loginCallback = this.mPendingLoginBridgeContext
            val loginMethod = this.mPendingLoginMethod
            if (configManager.isLoggedIn && loginCallback != null && loginMethod != null) {
                loginMethod.onSuccess(loginCallback, LinkedHashMap<String, Any>(), "success")
                this.mPendingLoginBridgeContext = null
                this.mPendingLoginMethod = null
                return
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val pendingCallback = this.mPendingLoginBridgeContext
        val pendingMethod = this.mPendingLoginMethod
        if (pendingCallback != null && pendingMethod != null) {
            pendingMethod.onFailure(pendingCallback, 0, "cancel", map)
        }
        this.mPendingLoginBridgeContext = null
        this.mPendingLoginMethod = null
    }

    /**
     * Event names the page can receive through this bridge, including the four that
     * sendPageVisibilityEvent sends.
     */
    private fun getAlvenixEvents(): Set<String> {
        val hashSet = HashSet<String>()
        hashSet.add("alvenixCurrentStepChange")
        hashSet.add("alvenixSubscribeGeckoUpdate")
        hashSet.add("alvenixVisible")
        hashSet.add("alvenixInvisible")
        hashSet.add("rewardAdVideoStatusChange")
        hashSet.add("alvenixCloseWebviewListener")
        hashSet.add("alvenixAttach")
        hashSet.add("alvenixDetach")
        hashSet.add("alvenixVisibilityChange")
        hashSet.add("alvenixCommonEvent")
        hashSet.add("alvenixAppForeground")
        hashSet.add("alvenixAppBackground")
        hashSet.add("luckycatVisibleV2")
        hashSet.add("luckycatInvisibleV2")
        return hashSet
    }

    /**
     * Bridge method classes exposed to pages on the registered hosts. The set is keyed by class,
     * so adding the same class twice has no effect; classes imported under an alias appear here by
     * that alias.
     */
    private fun getAlvenixMethods(): Set<Class<out XBridgeMethod>> {
        val hashSet = HashSet<Class<out XBridgeMethod>>()
        hashSet.add(NetworkRequestMethod::class.java)
        hashSet.add(WebPageReadyMethod::class.java)
        hashSet.add(AlvenixActivateMethod::class.java)
        hashSet.add(AppCommonParamsMethod::class.java)
        hashSet.add(CheckAppsInfoMethod::class.java)
        hashSet.add(AppsInstalledMethod::class.java)
        hashSet.add(CustomTaskRewardCallbackMethod::class.java)
        hashSet.add(DirectShareMethod::class.java)
        hashSet.add(GetStatusBarHeightMethod::class.java)
        hashSet.add(UserInfoMethod::class.java)
        hashSet.add(HideViewMethod::class.java)
        hashSet.add(ViewBridgeMethod::class.java)
        hashSet.add(PageBridgeMethod::class.java)
        hashSet.add(OpenPageMethod::class.java)
        hashSet.add(OpenSchemaMethod::class.java)
        hashSet.add(OpenThirdPageMethod::class.java)
        hashSet.add(PageExtraMethod::class.java)
        hashSet.add(PageStateMethod::class.java)
        hashSet.add(CheckPermissionMethod::class.java)
        hashSet.add(BroadcastMethod::class.java)
        hashSet.add(EventBridgeMethod::class.java)
        hashSet.add(SignInMethod::class.java)
        hashSet.add(SendLogV3Method::class.java)
        hashSet.add(SetStatusBarMethod::class.java)
        hashSet.add(StatusBridgeMethod::class.java)
        hashSet.add(StepListenerMethod::class.java)
        hashSet.add(InitPedometerMethod::class.java)
        hashSet.add(AwardToastMethod::class.java)
        hashSet.add(ToastMethod::class.java)
        hashSet.add(AuthAlipayMethod::class.java)
        hashSet.add(AuthWxMethod::class.java)
        hashSet.add(AuthBridgeMethod::class.java)
        hashSet.add(LoadRewardVideoAdMethod::class.java)
        hashSet.add(AdBridgeMethod::class.java)
        hashSet.add(ShowIconToastMethod::class.java)
        hashSet.add(NativeRenderMethod::class.java)
        hashSet.add(CommonCallMethod::class.java)
        hashSet.add(WechatPaySupportMethod::class.java)
        hashSet.add(IsAliPaySupportMethod::class.java)
        hashSet.add(AuthWechatPayMethod::class.java)
        hashSet.add(ShortcutSupportMethod::class.java)
        hashSet.add(ShortcutBridgeMethod::class.java)
        hashSet.add(AdExtraMethod::class.java)
        hashSet.add(ShowScreenAdMethod::class.java)
        hashSet.add(ShowRedPacketMethod::class.java)
        hashSet.add(ReloadMethod::class.java)
        hashSet.add(CommonBridgeMethod::class.java)
        hashSet.add(PrivacyPolicyMethod::class.java)
        hashSet.add(SecReportMethod::class.java)
        hashSet.add(ReportBridgeMethod::class.java)
        hashSet.add(CanIUseMethod::class.java)
        hashSet.add(AppInfoMethod::class.java)
        hashSet.add(AppBridgeMethod::class.java)
        hashSet.add(SensorBridgeMethod::class.java)
        hashSet.add(StopGyroscopeMethod::class.java)
        hashSet.add(SensorExtraMethod::class.java)
        hashSet.add(DeviceBridgeMethod::class.java)
        hashSet.add(StorageBridgeMethod::class.java)
        hashSet.add(UiBridgeMethod::class.java)
        hashSet.add(ShowLoadingMethod::class.java)
        hashSet.add(UiExtraMethod::class.java)
        hashSet.add(OpenZlinkMethod::class.java)
        hashSet.add(AuthAlipayMethod2::class.java)
        hashSet.add(AlipayDownloadPageMethod::class.java)
        hashSet.add(ShowWithdrawSuccessDialogMethod::class.java)
        hashSet.add(ShowSignInMethod::class.java)
        hashSet.add(ShowLotteryPopupMethod::class.java)
        hashSet.add(ExpResPopupMethod::class.java)
        hashSet.add(MediaBridgeMethod::class.java)
        return hashSet
    }

    /**
     * Builds one payload with code 1, an empty data object and message "success", and sends it
     * under two event names for the same state. For example, visible=true sends alvenixVisible and
     * then luckycatVisibleV2. Any exception is swallowed, so a failed send leaves no trace and the
     * caller carries on.
     */
    private fun sendPageVisibilityEvent(visible: Boolean, extra: Map<String, Any>?) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("code", 1)
            jSONObject.put("data", JSONObject())
            jSONObject.put("message", "success")
            if (extra != null) {
                for (key in extra.keys) {
                    jSONObject.put(key, jSONObject.get(key))
                }
            }
            // Both sends use the same JSONObject instance.
            JsBridge.sendEvent(if (visible) "alvenixVisible" else "alvenixInvisible", jSONObject, this.webview)
            JsBridge.sendEvent(if (visible) "luckycatVisibleV2" else "luckycatInvisibleV2", jSONObject, this.webview)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Acts only if the page was active, so repeated pauses send a single invisible event.
     */
    fun onPause() {
        if (this.mPageActive) {
            this.mPageActive = false
            sendPageVisibilityEvent(false, null)
            Logger.d("js-bridge", "page inVisible")
        }
    }

    /**
     * Unlike onPause, this does not check the flag, so each call sends a visible event even when
     * the page is already active. The pending login is settled after the event is sent.
     */
    fun onResume() {
        this.mPageActive = true
        sendPageVisibilityEvent(true, null)
        Logger.d("js-bridge", "page visible")
        checkPendingLogin()
    }

    /**
     * When no configs are found for url, nothing happens: no bridge is attached and the user agent
     * is left unchanged. Otherwise methods and events are unions over all matching configs, so a
     * URL matched by several configs gets the methods of all of them.
     */
    fun onWebViewCreated(url: String) {
        val iterable: Iterable<IBrowserService.BrowserConfig>? = BrowserConfigHolder.getConfigs(url)
        if (iterable != null) {
            val methods = HashSet<Class<out XBridgeMethod>>()
            for (config in iterable) {
                methods.addAll(config.methods)
            }
            val events = HashSet<String>()
            for (config in iterable) {
                events.addAll(config.events)
            }
            val bridgeHandler = BridgeHandler
            val context = this.context
            val webview = this.webview
            // An injected factory is reused on every call; without one, a new factory is made for
            // this attach only.
            var factory = this.xFactory
            if (factory == null) {
                factory = XContextProviderFactory()
            }
            // Registering the view listener and this helper lets bridge methods reach them through
            // the factory by their class.
            factory.registerWeakHolder(IViewListener::class.java, this.viewListener)
            factory.registerWeakHolder(AlvenixJsBridgeHelper::class.java, this)
            bridgeHandler.attachBridge(context, webview, methods, events, factory)
            val settings = this.webview.settings
            val userAgentString = settings.userAgentString
            // Suffixes of all matching configs are joined by single spaces and appended after one
            // more space. For example, agent "UA" with suffixes "a" and "b" becomes "UA a b".
            val userAgentSuffix = ArrayList<String>(10).apply {
                for (item in iterable) {
                    this.add(item.userAgentSuffix)
                }
            }.joinToString(" ")

            settings.userAgentString = "$userAgentString $userAgentSuffix"
        }
    }

    /**
     * Detaches using the WebView passed in, which need not be the one this helper was built with.
     */
    fun onWebViewDestroyed(webview: WebView) {
        BridgeHandler.detachBridge(webview)
    }
}
