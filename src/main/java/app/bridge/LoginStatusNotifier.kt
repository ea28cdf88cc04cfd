/*
 * Pushes the login state to every registered WebView as the JS event nounLoginStatusChange. The
 * singleton registers itself on EventBus the first time it is accessed, and the bridge methods add
 * WebViews through registerWebView. On each FailResult bus event, it gathers the WebViews that are
 * still alive. For each one it builds the same is_login and user_info payload that nounIsLogin
 * returns, then sends it.
 */
package app.bridge

import android.webkit.WebView
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import app.login.LoginManager
import app.result.FailResult
import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.alralin.nounsdk.api.utils.NounLogger
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 登录状态变更通知工具
 * 当登录状态变更时，回调给 JS 端页面
 */
object LoginStatusNotifier: BusListener {
    init {
        EventBus.instance.register(this)
    }

    /**
     * WebViews are held weakly, so this list does not keep them alive. Cleared references stay in
     * the list and are skipped when sending.
     */
    private val webViews = mutableListOf<WeakReference<WebView>>()

    fun registerWebView(webview: WebView) {
        // Each reference is dereferenced so the new WebView can be compared by equality. Cleared
        // references become null entries, which never match.
        val list = ArrayList<WebView?>(webViews.size)
        for (w in webViews) { list.add(w.get())}
        if (list.contains(webview)) {
            return
        }
        webViews.add(WeakReference(webview))
    }

    override fun onEvent(event: BusEvent?) {
        if (event is FailResult) {
            // Strong references are collected first, so the WebViews being notified cannot be
            // cleared partway through the loop.
            val webViews = ArrayList<WebView>()
            for (w in this@LoginStatusNotifier.webViews) {
                w.get()?.let {
                    webViews.add(it)
                }
            }
            for (w in webViews) {
                val data = JSONObject()
                // The payload is rebuilt for each WebView, so each send and its logger get their
                // own JSONObject.
                val isLogin = if (LoginManager.isLoggedIn()) 1 else 0
                data.put("is_login", isLogin)
                if (LoginManager.isLoggedIn()) {
                    LoginManager.getCurrentUser()?.let {
                        data.put("user_info", JSONObject().apply {
                            put("uid", it.uid)
                            put("avatar_url", it.avatar)
                            put("nickname", it.nickName)
                        }.toString())
                    }
                }
                JsBridge.sendEvent(
                    "nounLoginStatusChange",
                    data,
                    w,
                    LoadUrlResultLogger(data)
                )
            }
        }
    }

    class LoadUrlResultLogger(private val data: JSONObject) : IJsLoadUrlResult {
        override fun loadUrlResult(status: Int, value: String) {
            NounLogger.d("nounLoginStatusChange data:${data}  status: $status value: $value")
        }
    }
}
