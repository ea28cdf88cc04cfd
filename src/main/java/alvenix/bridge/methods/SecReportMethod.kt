/*
 * Serves a JS bridge call: reads a "scene" string from the params, forwards it to the config
 * manager's security report when present, then answers with an empty success map.
 */
package alvenix.bridge.methods

import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager

class SecReportMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val scene = params.getString("scene")
        // TextUtils.isEmpty is true for both null and "", so a missing or blank scene skips the
        // report.
        if (!TextUtils.isEmpty(scene)) {
            AlveNixConfigManager.getInstance().reportSecurity(scene)
        }
        // Reached whether or not a report was made, so the caller cannot tell a skipped scene from
        // a reported one.
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String = "alvenixSecReport"
}
