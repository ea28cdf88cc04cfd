/*
 * Starts gyroscope readings for the hosting WebView when the page calls alvenixStartGyroscope,
 * handing the view, a Context and an interval to WebSensorRegistry.start.
 */
package alvenix.bridge.methods

import android.content.Context
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import i.g.a.c.websensor.WebSensorRegistry
import org.json.JSONObject
import java.lang.ref.WeakReference

class StartGyroscopeMethod : XCoreBridgeMethod() {

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // If the host's provider lacks either the Context or the WebView, the call fails with code
        // 0 and the registry is not started.
        val context: Context = contextProviderFactory?.provideInstance(Context::class.java)
            ?: return onFailure(callback, 0, "context not provided in host")
        val webView: WebView = contextProviderFactory?.provideInstance(WebView::class.java)
            ?: return onFailure(callback, 0, "webview not provided in host")
        val dataMap: JSONObject? =
            params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // The default of 15 applies only when data is absent; a data map without interval gives
        // optInt's 0.
        val interval = dataMap?.optInt("interval") ?: DEFAULT_INTERVAL_MILLS
        // The WeakReference keeps the registry from holding the WebView back from garbage
        // collection.
        WebSensorRegistry.start(WeakReference(webView), context, interval)
        onSuccess(callback, linkedMapOf(), "success")
    }

    override fun getName(): String {
        return "alvenixStartGyroscope"
    }

    companion object {
        private const val DEFAULT_INTERVAL_MILLS = 15
    }
}
