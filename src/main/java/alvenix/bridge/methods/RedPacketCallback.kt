/*
 * Implements the red-packet callback so the page learns how a red-packet flow ended. Only onEnd
 * does any work, and the show, click, close and dismiss events are ignored. The bridge method and
 * the WebView are held weakly, so this object does not keep them alive.
 */
package alvenix.bridge.methods

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.lang.ref.WeakReference

// region 红包 IRedCallback 实现，onEnd 时回传结束状态
class RedPacketCallback(
    private val methodRef: WeakReference<XCoreBridgeMethod>,
    private val callback: XBridgeMethod.Callback,
    private val webViewRef: WeakReference<WebView?>,
) : IRedCallback {
    override fun onShow(dialogType: DialogType) {}
    override fun onClick(dialogType: DialogType, id: String) {}
    override fun onOpenClick() {}
    override fun onCloseClick(dialogType: DialogType) {}
    override fun onDismiss(dialogType: DialogType) {}

    override fun onEnd(endStatus: EndStatus) {
        Logger.d("js-bridge", "alvenixRedPacketEnd: ${endStatus.name}")
        // Both references must still resolve. If the WebView or the method has been collected, the
        // end status is logged but never sent, and the page's callback gets no reply. Otherwise
        // the status name, not the enum itself, goes to sendEndStatus.
        val webView = webViewRef.get()
        if (webView != null) {
            methodRef.get()?.let { method ->
                sendEndStatus(method, callback, webView, endStatus.name)
            }
        }
    }
}
// endregion
