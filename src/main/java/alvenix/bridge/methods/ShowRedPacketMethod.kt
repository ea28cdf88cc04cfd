/*
 * Asks RedManager to show a red packet for the page, identified by message_read_key. handle needs
 * both a BrowserPage and a webview from the host. When the page cannot show the packet, it reports
 * FAIL_PAGE_NO_ATTACH or FAIL_PAGE_INVISIBLE through sendEndStatus. Otherwise the result is left
 * to RedPacketCallback.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import i.g.a.c.browser.BrowserPage
import java.lang.ref.WeakReference

class ShowRedPacketMethod : XCoreBridgeMethod() {
    override fun getName(): String
        = "alvenixShowRedPacket"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        val page = getContextProviderFactory()?.provideInstance(BrowserPage::class.java) ?: run {
            onFailure(callback, 0, "page not provided in host")
            return
        }
        // These keys are read from params directly, not from a nested data map as the other
        // methods here do.
        val redPacketRitString = params.getString("message_read_key")
        val withTopView = params.getBoolean("force")
        val delaySec = params.getInt("amount")

        val webView = getContextProviderFactory()?.provideInstance(IViewListener::class.java)?.getWebview() ?: run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        // The weak references do not keep the webview or this method from being garbage collected
        // while RedManager holds the callback, so the callback can find them cleared.
        val weakWebView = WeakReference(webView)
        //页面未附着，回调FAIL_PAGE_NO_ATTACH
        if (!page.isAttached()) {
            sendEndStatus(this, callback, webView, "FAIL_PAGE_NO_ATTACH")
            return
        }


        //页面不可见，回调FAIL_PAGE_INVISIBLE
        if (page.getVisibilityState() != 1) {
            sendEndStatus(this, callback, webView, "FAIL_PAGE_INVISIBLE")
            return
        }


        // Reached only when the page is attached and its visibility state equals 1.
        RedManager.tryShowRedpacketByJs(redPacketRitString, RedPacketCallback(WeakReference(this), callback, weakWebView))
    }


}
