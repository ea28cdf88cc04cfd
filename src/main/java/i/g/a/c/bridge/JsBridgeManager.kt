/*
 * Gives callers one entry point for bridge work. WebView setup and incoming URL messages go to
 * BridgeRegistry, while module injection, removal and privilege grants go to CallDispatcher.
 * Exceptions from the registry calls are caught, printed and reported rather than thrown. It also
 * holds the listener and fallback handler that JsCallTask consults when a call matches no method.
 */
package i.g.a.c.bridge

import android.arch.lifecycle.Lifecycle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.sdk.bridge.api.BridgeService
import sdk.base.jsbridge.core.ResultCallback
import app.jsbridge.core.JsBridgeHandler
import app.jsbridge.core.JsMessageFilter
import sdk.base.service.manager.impl.locator.ServiceLocator
import sdk.web.hybrid.core.delegate.BridgeRegistry

object JsBridgeManager {
    /**
     * Looked up once, when this object is first used. It may be null, so every use goes through a
     * safe call.
     */
    private val bridgeService = ServiceLocator.getService(BridgeService::class.java)

    /**
     * 进行 bridge 相关的初始化操作.
     * @param webView
     * @param viewClient
     */
    @JvmOverloads
    fun delegateWebView(webView: WebView, viewClient: WebViewClient?, lifecycle: Lifecycle? = null) {
       try {
            BridgeRegistry.attachWebView(webView, viewClient, lifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.reportErrorInfo("JsBridgeManager", "delegateWebView ${e.message}")
        }
    }

    /**
     * 注入实例.
     */
     fun injectModule(bridgeModule: Any, webView: WebView) {
        CallDispatcher.registerModule(bridgeModule, webView)
    }

    /**
     * 为 event 添加 privilege
     */
     fun addPrivilege(event: String, privilege: String) {
        CallDispatcher.grantPrivilege(event, privilege)
    }

    /**
     * 进行URL消息的处理
     */
     @JvmOverloads
     fun delegateMessage(webView: WebView, url: String, lifecycle: Lifecycle? = null): Boolean {
        try {
            // The WebView is wrapped before the registry sees it, and the registry's result is
            // passed straight back.
            return BridgeRegistry.handleMessage(BridgeRegistry.wrapWebView(webView), url, lifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.reportErrorInfo("JsBridgeManager", "delegateMessage ${e.message}")
        }
        // Reached only after an exception, so a failure looks to the caller like a URL that was
        // not handled.
        return false
    }

    /**
     * 判断 url 是否为 bridge 协议
     */
     fun isBridgeUrl(url: String): Boolean {
        return BridgeRegistry.matchesBridgeUrl(url)
    }

    /**
     * 移除注入的实例
     * @param webView
     */
     fun removeModule(bridgeModule: Any, webView: WebView) {
        // Takes the same module and WebView pair that was given to injectModule.
        CallDispatcher.unregisterModule(bridgeModule, webView)
    }

    var callback: ResultCallback<String>? = null
        private set
    /**
     * Can be set only inside this object. When present, it receives calls that matched no method,
     * before any fallback is tried.
     */
    var listener: JsMessageFilter? = null
        private set

    var fallbackHandler: JsBridgeHandler? = null
        private set
}
