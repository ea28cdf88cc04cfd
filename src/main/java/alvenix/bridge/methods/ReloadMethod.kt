/*
 * Handles alvenixReload by asking the BrowserPage supplied by the host to reload through
 * reloadIfReady, then reporting success.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import i.g.a.c.browser.BrowserPage

class ReloadMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val page = contextProviderFactory?.provideInstance(BrowserPage::class.java)
            ?: return onFailure(callback, 0, "page not provided in host")

        page.reloadIfReady()
        // Success is returned right after the request whether or not reloadIfReady reloaded, so
        // the page cannot tell the two apart from this reply.
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String = "alvenixReload"
}
