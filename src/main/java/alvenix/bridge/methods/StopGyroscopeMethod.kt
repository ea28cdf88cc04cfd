/*
 * Bridge method alvenixStopGyroscope that asks the host for the page's WebView and removes it from
 * WebSensorRegistry. It answers success once done, or a code-0 failure when no WebView is
 * available.
 */
package alvenix.bridge.methods

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import i.g.a.c.websensor.WebSensorRegistry
import java.lang.ref.WeakReference

class StopGyroscopeMethod: XCoreBridgeMethod() {
    override fun getName() = "alvenixStopGyroscope"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        contextProviderFactory?.run {
            val webview = provideInstance(WebView::class.java)
            webview?.let {
                // A new WeakReference wrapping the WebView is passed, so the registry is not
                // handed a strong reference to it.
                WebSensorRegistry.removeRef(WeakReference(it))
                onSuccess(callback, linkedMapOf<String, Any?>(), "success")
                return
            }
        }

        onFailure(callback, 0, "webview not provided in host")
    }

}
