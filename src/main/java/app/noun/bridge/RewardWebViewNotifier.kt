/*
 * Keeps a process-wide list of WebViews. Whenever a RewardResult arrives on the EventBus, it
 * pushes a nounRewardChange JS event with gold and rmb to each WebView still reachable. The object
 * registers itself with the bus on first access, which QueryRewardMethod triggers by calling
 * addWebView.
 */
package app.noun.bridge

import android.webkit.WebView
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import app.result.RewardResult
import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.alralin.nounsdk.api.utils.NounLogger
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Pushes reward balance changes to every registered WebView that is still alive.
 */
object RewardWebViewNotifier : BusListener {
    init {
        EventBus.instance.register(this)
    }

    /**
     * Weak references let the WebViews be collected. Cleared entries stay in the list and are
     * skipped when events are sent.
     */
    private val webViews = mutableListOf<WeakReference<WebView>>()

    fun addWebView(webview: WebView) {
        // A WebView already in the list is not added again.
        if (webViews.map { it.get() }.contains(webview)) {
            return
        }
        webViews.add(WeakReference(webview))
    }

    override fun onEvent(event: BusEvent?) {
        if (event is RewardResult) {

            // Live views are copied out first, and each one then gets its own payload object.
            val webviews = mutableListOf<WebView>()
            webViews.forEach {
                it.get()?.let { webview ->
                    webviews.add(webview)
                }
            }

            webviews.forEach {
                val data = JSONObject()
                data.put("gold", event.rewardData.gold)
                data.put("rmb", event.rewardData.rmb)

                JsBridge.sendEvent(
                    "nounRewardChange",
                    data,
                    it,
                    RewardChangeCallback(data)
                )
            }
        }
    }

    class RewardChangeCallback(private val data: JSONObject) : IJsLoadUrlResult {
        override fun loadUrlResult(status: Int, value: String) {
            NounLogger.d("nounRewardChange data:$data  status: $status value: $value")
        }
    }
}
