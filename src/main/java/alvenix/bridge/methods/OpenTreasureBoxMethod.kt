/*
 * Answers openTreasureBox by asking the LocalConfigStore singleton to refresh under the key
 * openTreasureBox, then reports success with an empty map.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import timesync.LocalConfigStore

// region 打开宝箱：openTreasureBox
class OpenTreasureBoxMethod : XCoreBridgeMethod() {

    override fun getName(): String = "openTreasureBox"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        LocalConfigStore.getInstance().refresh("openTreasureBox")
        // Success is sent as soon as refresh returns, and nothing from the refresh goes into the
        // reply.
        onSuccess(callback, mutableMapOf(), "success")
    }
}
// endregion
