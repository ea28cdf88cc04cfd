/*
 * Relays an analytics event from the page to the config manager's onAppLogEvent. The event name is
 * passed along with the params map converted to a JSON object.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager

class SendLogV3Method : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val eventName = params.getString("event_name")
        // Without a params map, no event is logged at all.
        params.getMap("params")?.let {
            AlveNixConfigManager.getInstance().onAppLogEvent(eventName, XReadableJSONUtils.xReadableMapToJSONObject(it))
        }
        // Success is reported whether or not an event was forwarded.
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String {
        return "luckycatSendLogV3"
    }
}
