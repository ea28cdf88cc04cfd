/*
 * Loads and shows a screen ad from the page, tagged with the path of the webview's current URL.
 * handle needs a host context, webview and activity, each checked before AdManager.loadScreenAd is
 * called; a missing one fails with code 0. The page is answered as soon as the ad starts, and load
 * errors pass their code and message through.
 */
package alvenix.bridge.methods

import ads.manager.AdManager
import ads.manager.LoadCallback
import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener
import com.bytedance.ug.sdk.alvenix.utils.Logger

class ShowScreenAdMethod : XCoreBridgeMethod() {
    override fun getName(): String = "alvenixShowScreenAd"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val viewListener = contextProviderFactory?.provideInstance(IViewListener::class.java)
        viewListener?.webview?.let { webView ->
            val currentActivity = contextProviderFactory?.provideInstance(Activity::class.java)
            if (currentActivity == null) {
                onFailure(callback, 0, "activity not provided in host")
                return
            }
            AdManager.loadScreenAd(currentActivity, object : LoadCallback {
                override fun onError(code: Int, msg: String) {
                    onFailure(callback, code, msg)
                }

                override fun onSuccess() {
                }

                override fun onStart() {
                    // Success is sent at onStart, not at onSuccess, so the page hears back before
                    // loading finishes.
                    this@ShowScreenAdMethod.onSuccess(callback, mutableMapOf(), "success")
                }

                override fun onFinish() {
                }
            }, parsePath(webView.url))
            // Returns from handle itself, since let is inline; without it the webview failure
            // below would also fire.
            return
        }
        onFailure(callback, 0, "webview not provided in host")
    }

    /**
     * Returns only the path of the URL, dropping scheme, host and query; any exception from
     * parsing yields null.
     */
    private fun parsePath(literalUrl: String?): String? {
        try {
            val uri = Uri.parse(literalUrl)
            return uri.path
        } catch (e: java.lang.Exception) {
        }
        return null
    }
}
