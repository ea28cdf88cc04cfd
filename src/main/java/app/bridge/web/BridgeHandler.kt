/*
 * Connects WebView pages to native bridge methods. initBridges sets process-wide state once: the
 * bridge config, the event subscribe, unsubscribe and publish methods, x.request with its host
 * depends, and the cashier methods. attachBridge gives each WebView a random container id.
 * bindBridge then attaches a JsCallInterceptor to the page and builds a context factory holding
 * the id, an event delegate and the WebView. That factory is merged into the caller's one, and
 * XBridgeWebStarter registers methods through H5BridgeAdapter, with CallLogger seeing each call.
 * detachBridge undoes the per-WebView part and releases EventCenter state under that id.
 */
package app.bridge.web

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.api.IContainerIDProvider
import com.bytedance.ies.xbridge.base.runtime.depend.RuntimeDepend
import com.bytedance.ies.xbridge.base.runtime.depend.XBaseRuntime
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.bridge.XPublishEventMethod
import com.bytedance.ies.xbridge.event.bridge.XSubscribeEventMethod
import com.bytedance.ies.xbridge.event.bridge.XUnsubscribeEventMethod
import com.bytedance.ies.xbridge.mars.runtime.depend.HostContextDependImpl
import com.bytedance.ies.xbridge.mars.runtime.depend.HostLogDependImpl
import com.bytedance.ies.xbridge.mars.runtime.depend.HostNetworkDependImpl
import com.bytedance.ies.xbridge.network.bridge.XRequestMethod
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.platform.web.XBridgeWebStarter
import com.bytedance.ies.xbridge.platform.web.api.IH5JsBridge
import com.bytedance.ies.xbridge.platform.web.api.IJsCallListener
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.sdk.bytebridge.base.BridgeService
import com.bytedance.sdk.bytebridge.base.ByteBridge
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import com.bytedance.sdk.bytebridge.base.dynamic.JsCallHandler
import com.bytedance.sdk.bytebridge.base.dynamic.JsCallInterceptor
import com.bytedance.sdk.bytebridge.base.model.BridgeConfig
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager
import alvenix.bridge.methods.BridgeHolder
import galtanor.bridge.CashierBridgeMethods
import i.g.a.c.websensor.WebSensorRegistry
import java.util.UUID
import org.json.JSONObject

object BridgeHandler {

    /**
     * Holds the container id of each attached WebView so detachBridge can find it. Attaching the
     * same WebView again overwrites its entry with the newer id.
     */
    private val webViewContainerIds = mutableMapOf<WebView, String>()

    /**
     * The stages keep this order because the interceptor made first is the one H5BridgeAdapter
     * fills with handlers in step 7. contextFactory is merged before step 7 so the registered
     * modules get the id, the delegate and the WebView. When contextFactory is null, nothing is
     * merged and null is passed on.
     */
    private fun bindBridge(
        context: Context, webView: WebView,
        methods: Set<Class<out XBridgeMethod>>,
        events: Set<String>,
        cid: String,
        contextFactory: XContextProviderFactory?
    ) {
        // beginTime is reset before each stage, so each log shows that stage alone; a stage
        // starting at 1000 ms and logged at 1012 ms reports a cost of 12.
        var beginTime = System.currentTimeMillis()
        //1、jsb适配，构造jsb相关的对象
        val jsCallInterceptor = JsCallInterceptor()
        JsBridge.addInterceptor(webView, jsCallInterceptor)
        JsBridge.delegateJavaScriptInterface(webView)
        Logger.d(
            "BridgeHandler",
            "bind jsb inner 1 cost " + (System.currentTimeMillis() - beginTime)
        )
        beginTime = System.currentTimeMillis()
        //2、构造方法执行上下文，合并到外部传递的参数中
        val bridgeContextProviderFactory = XContextProviderFactory()
        // Methods look up this page's container id through IContainerIDProvider. detachBridge
        // releases EventCenter state under the same id.
        bridgeContextProviderFactory.registerHolder(IContainerIDProvider::class.java, ContainerIdProvider(cid))
        bridgeContextProviderFactory.registerHolder(
            XBridgeMethod.JsEventDelegate::class.java,
            WebViewEventDelegate(webView)
        )
        bridgeContextProviderFactory.registerWeakHolder(WebView::class.java, webView)
        Logger.d(
            "BridgeHandler",
            "bind jsb inner 2 cost " + (System.currentTimeMillis() - beginTime)
        )
        beginTime = System.currentTimeMillis()
        //3、构造jsb适配器，用于将x方法和jsb方法进行绑定
        val jsBridgeAdapter: IH5JsBridge = H5BridgeAdapter((jsCallInterceptor))
        //4、注册普通xbridge方法
        methods.forEach {
            // XBridge.registerMethod is a static registry call, so these registrations are not
            // tied to this webView.
            XBridge.registerMethod(it, XBridgePlatformType.ALL)
        }
        //5、注册h5事件
        events.forEach { eventName ->
            JsBridge.registerEvent(eventName, "public")
        }
        //6、合并方法执行上下文
        contextFactory?.merge(bridgeContextProviderFactory)
        Logger.d(
            "BridgeHandler",
            "bind jsb inner 3 cost " + (System.currentTimeMillis() - beginTime)
        )
        beginTime = System.currentTimeMillis()
        //7、注册jsb方法
        XBridgeWebStarter.registerXBridgeModuleBridge(
            contextFactory,
            jsBridgeAdapter,
            CallLogger()
        )
        Logger.d(
            "BridgeHandler",
            "bind jsb inner 4 cost " + (System.currentTimeMillis() - beginTime)
        )
    }

    /**
     * Debug mode follows AlveNixConfigManager, namespaces are not ignored, and success-cost
     * reporting is on.
     */
    private fun createBridgeConfig(): BridgeConfig {
        return BridgeConfig.Builder()
            .isDebug(AlveNixConfigManager.getInstance().isDebug)
            .setIgnoreNameSpace(false)
            .callSuccessCostEnable(true)
            .build()
    }

    fun initBridges() {
        // The custom service must be installed before initByteBridge so that the bridge starts
        // with createBridgeConfig's settings.
        ByteBridge.custom(object : BridgeService() {
            override fun initBridgeConfig(): BridgeConfig {
                return createBridgeConfig()
            }
        })
        ByteBridge.initByteBridge()

        // The three event methods are registered once here rather than per WebView. CallLogger
        // also registers an H5 event for each x.subscribeEvent call.
        XBridge.registerMethod(XSubscribeEventMethod::class.java)
        XBridge.registerMethod(XUnsubscribeEventMethod::class.java)
        XBridge.registerMethod(XPublishEventMethod::class.java)
        // x.request sends a page's requests through the host network depend installed here.
        RuntimeDepend.instance = (RuntimeDepend.instance ?: RuntimeDepend()).apply {
            networkDepend = HostNetworkDependImpl(); contextDepend = HostContextDependImpl(); logDepend = HostLogDependImpl()
        }
        XBridge.registerMethod(XRequestMethod::class.java)
        // The cashier (ttcjpay.*) page methods, with the host context and log their risk params come from.
        XBaseRuntime.INSTANCE = (XBaseRuntime.INSTANCE ?: XBaseRuntime()).apply {
            hostContextDepend = HostContextDependImpl(); hostLogDepend = HostLogDependImpl()
        }
        CashierBridgeMethods.registerAll()
    }

    fun attachBridge(
        context: Context,
        webView: WebView,
        methods: Set<Class<out XBridgeMethod>>,
        events: Set<String>,
        contextFactory: XContextProviderFactory?
    ) {
        // A fresh random UUID per attach gives every attachment a distinct id, even for the same
        // WebView.
        val containerId = UUID.randomUUID().toString()
        webViewContainerIds[webView] = containerId
        bindBridge(context, webView, methods, events, containerId, contextFactory)
    }

    /**
     * The BridgeHolder instance is dismissed only if one exists. EventCenter is released only when
     * the WebView has an id from attachBridge. Any Throwable from unbindWebView is caught and
     * logged, so this method finishes without rethrowing it.
     */
    fun detachBridge(webview: WebView) {
        WebSensorRegistry.removeWebView(webview)
        BridgeHolder.instance?.dismiss()
        webViewContainerIds.remove(webview)?.let {
            EventCenter.release(it)
        }

        //注销bridge
        JsBridge.unregisterBridgeModule(webview)
        try {
            WebBridgeUtils.unbindWebView(webview)
        } catch (e: Throwable) {
            Logger.d("BridgeHandler", "WebBridgeUtils.unbindWebView", e)
        }
    }


    /**
     * Returns the fixed id it was built with on every call.
     */
    class ContainerIdProvider(private val id: String) : IContainerIDProvider {
        override fun provideContainerID(): String {
            return id
        }
    }

    /**
     * Sends native events to the one WebView it was created for.
     */
    class WebViewEventDelegate(private val webview: WebView) : XBridgeMethod.JsEventDelegate {
        override fun sendJsEvent(eventName: String, params: XReadableMap?) {
            // A null params map becomes an empty map, so the event still goes out with an empty
            // JSON object. The log line below prints the original null.
            val eventParams = params ?: ReadableMapImpl(JSONObject())
            Logger.d("BridgeHandler", "sendEvent: eventName=$eventName, params=$params")
            JsBridge.sendEvent(
                eventName,
                XReadableJSONUtils.xReadableMapToJSONObject(eventParams),
                webview,
                object : IJsLoadUrlResult {
                    // The send's status and value are used only for a debug-mode log line.
                    override fun loadUrlResult(status: Int, value: String) {
                        val config = AlveNixConfigManager.getInstance()
                        if (config.isDebug) {
                            Logger.d("BridgeHandler", "SendEvent status = $status value = $value")
                        }
                    }
                })
        }
    }

    /**
     * Links XBridgeWebStarter to the interceptor. Handlers go into the interceptor, and results go
     * back through each call's bridge context.
     */
    internal class H5BridgeAdapter(private val jsInterceptor: JsCallInterceptor) : IH5JsBridge {
        /**
         * Names already given to the interceptor. bindBridge builds a new adapter for each
         * WebView, so this set is per page.
         */
        private val registeredMethods = linkedSetOf<String>()

        /**
         * Wraps the result as a synchronous result and passes it to the calling context's
         * monitorAndCallback.
         */
        override fun invokeJsCallback(context: AbsBridgeContext, result: JSONObject) {
            context.monitorAndCallback(BridgeSyncResult.createSyncResult(result))
        }

        /**
         * A later method with a name already seen is ignored and the first handler stays. If
         * x.request is registered twice, only the first func is bound.
         */
        override fun registerJavaMethod(method: XBridgeMethod, func: JsCallHandler) {
            if (!registeredMethods.contains(method.name)) {
                jsInterceptor.registerJsHandlerWithPrivilege(
                    method.name,
                    func,
                    accessToString(method)
                )
                registeredMethods.add(method.name)
            }
        }

        /**
         * Maps the three access levels to the privilege strings the interceptor takes. Any other
         * value throws IllegalArgumentException, which leaves registerJavaMethod before the name
         * is added to registeredMethods.
         */
        private fun accessToString(method: XBridgeMethod): String {
            return when (method.access) {
                XBridgeMethod.Access.PUBLIC -> "public"
                XBridgeMethod.Access.PROTECT -> "protected"
                XBridgeMethod.Access.PRIVATE -> "private"
                else -> {
                    throw IllegalArgumentException(
                        "Unsupported method access type ${method.access}, only support [${XBridgeMethod.Access.PUBLIC}、${XBridgeMethod.Access.PROTECT}、${XBridgeMethod.Access.PRIVATE}] now"
                    )
                }
            }
        }
    }

    /**
     * Listener passed to XBridgeWebStarter; bindBridge creates a new one each time.
     */
    internal class CallLogger : IJsCallListener {
        /**
         * Acts only on x.subscribeEvent calls. A null params, or a missing or empty eventName,
         * does nothing. Otherwise the named event is registered as public, as bindBridge does for
         * its event set.
         */
        private fun handleSubscribeEvent(params: JSONObject?, context: AbsBridgeContext) {
            // Javascript events
            if (TextUtils.equals(context.name, "x.subscribeEvent")) {
                val event = params?.optString("eventName")
                if (TextUtils.isEmpty(event)) {
                    return
                }
                event?.let {
                    JsBridge.registerEvent(it, "public")
                }
            }
        }

        /**
         * The subscribe handling runs for every call, before the call is logged.
         */
        override fun onCall(params: JSONObject?, context: AbsBridgeContext) {
            handleSubscribeEvent(params, context)
            Logger.d("BridgeHandler", "jsCall ${context.name} -> params = $params")
        }

        /**
         * JSONObject(result) turns the result map into JSON only for this log line.
         */
        override fun onPostCall(method: XBridgeMethod, result: Map<String, Any?>) {
            Logger.d("BridgeHandler", "jsCall ${method.name} -> result = ${JSONObject(result)}")
        }
    }

}
