/*
 * Answers the signIn call by refreshing LocalConfigStore under the signIn key, then always reports
 * success with an empty result map.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import timesync.LocalConfigStore

class SignInMethod: XCoreBridgeMethod() {
    override fun getName(): String = "signIn"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        LocalConfigStore.getInstance().refresh("signIn");
        onSuccess(callback, mutableMapOf<String, Any>(), "success")
    }
}
