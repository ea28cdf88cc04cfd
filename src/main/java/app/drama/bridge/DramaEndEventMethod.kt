/*
 * Handles the nounDramaDrawerEndEvent bridge call by turning data.end_status into a DrawerEndEvent
 * posted on the shared EventBus, then replying success with an empty map.
 */
package app.drama.bridge

import i.g.a.c.bus.EventBus
import app.signin.result.DrawerEndEvent
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils

/**
 * JS 命名：nounDramaDrawerEndEvent
 * 入参：{ end_status: number }
 */
class DramaEndEventMethod : XCoreBridgeMethod() {
    override fun getName(): String = "nounDramaDrawerEndEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val dataJson = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        if (dataJson == null || !dataJson.has("end_status")) {
            onFailure(callback, 0, "data empty")
            return
        }
        // Unlike the opt getters, getInt throws JSONException when end_status is not numeric; a
        // numeric string such as "2" is read as 2.
        val endStatus = dataJson.getInt("end_status")
        EventBus.instance.post(DrawerEndEvent(endStatus, null))
        onSuccess(callback, mutableMapOf<String, Any>(), "success")
    }
}
