/*
 * Bridge method alvenixGetUserInfo that returns the current uid from AlveNixConfigManager under
 * the key uid. It needs no host context and never reports failure.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager

class UserInfoMethod: XCoreBridgeMethod() {
    override fun getName() = "alvenixGetUserInfo"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "alvenixGetUserInfo")
        // uid is read on every call, so the page gets the value held at that moment.
        val userData =
            linkedMapOf("uid" to AlveNixConfigManager.getInstance().uid)
        onSuccess(callback, userData, "success")
    }
}
