package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

class HideLoadingMethod : XCoreBridgeMethod() {

    override fun getName(): String = "alvenixHideLoading"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Dismisses the held loading view, if any. Clearing the holder makes a repeated call
        // dismiss nothing.
        BridgeHolder.instance?.dismiss()
        BridgeHolder.instance = null
        onSuccess(callback, emptyMap(), "success")
    }
}
