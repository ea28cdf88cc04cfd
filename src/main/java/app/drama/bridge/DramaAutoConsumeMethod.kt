/*
 * Handles the nounDramaDetailAutoConsume bridge call: it copies data.state into
 * LocalSettings.autoUnlockConsume, which nounQueryDramaDetail later reports as
 * auto_consume_switch, and answers with an empty success map.
 */
package app.drama.bridge

import app.boot.LocalSettings
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils

/**
 * JS 命名：nounDramaDetailAutoConsume
 * 入参：{ state: boolean }
 */
class DramaAutoConsumeMethod : XCoreBridgeMethod() {
    override fun getName(): String = "nounDramaDetailAutoConsume"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val dataJson = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        if (dataJson == null || !dataJson.has("state")) {
            onFailure(callback, 0, "data empty")
            return
        }
        // optBoolean yields true only for boolean true or the string "true" in any case, so a
        // value such as 1 stores false.
        val state = dataJson.optBoolean("state")
        LocalSettings.autoUnlockConsume = state
        onSuccess(callback, mutableMapOf<String, Any>(), "success")
    }
}
