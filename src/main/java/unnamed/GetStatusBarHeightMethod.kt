/*
 * Returns the device status bar height to the page under status_bar_height. The height is computed
 * by ImmersedStatusBarHelper from the context held by the config manager.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.ImmersedStatusBarHelper
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager

class GetStatusBarHeightMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        try {
            val result = mutableMapOf<String, Any?>()
            // The context comes from the config manager singleton, not the bridge provider, so
            // this call does not depend on a provider being set.
            result["status_bar_height"] = ImmersedStatusBarHelper.getStatusBarHeight(AlveNixConfigManager.getInstance().context, false)
            onSuccess(callback, result, "success")
        } catch (t: Throwable) {
            // Any throwable is reported as a failure, with a null message sent as an empty string.
            onFailure(callback, 0, t.message ?: "")
        }
    }

    override fun getName(): String {
        return "alvenixGetStatusBarHeight"
    }
}
