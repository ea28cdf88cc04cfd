/*
 * Exposes the alvenixActivate bridge call, which passes the page's scene string and status integer
 * to the shared config manager's activate method and then reports success with an empty map.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager

class AlvenixActivateMethod : XCoreBridgeMethod() {
    
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        AlveNixConfigManager.getInstance().activate(params.getString("scene"), params.getInt("status"))
        // The result of activate is never checked, so the caller always sees success.
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String {
        return "alvenixActivate"
    }
}
