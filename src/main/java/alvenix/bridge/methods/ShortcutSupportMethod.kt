/*
 * Answers the isSupportShortcut bridge call by asking ShortcutHelper for the status of the
 * shortcut keyed alveNixShortcut and returning the answer to the web caller. The host must supply
 * a Context through contextProviderFactory, and without one the call fails with code 0. The raw
 * status code always goes back together with the OS API level, and the boolean flags are derived
 * from that code.
 */
package alvenix.bridge.methods

import ads.utils.ShortcutHelper
import android.content.Context
import android.os.Build
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger

class ShortcutSupportMethod: XCoreBridgeMethod() {

    override fun getName() = "isSupportShortcut"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")

        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context != null) {
            val supportStatus = ShortcutHelper.checkShortcutStatus(context, "alveNixShortcut")
            Logger.i("CheckSupportShortcutMethod", "isSupportCreateShortcut : $supportStatus")
            val result = mutableMapOf<String, Any>(
                "isSupport" to false,
                "osVersion" to Build.VERSION.SDK_INT,
                "code" to supportStatus
            )
            // Status 0 sets isSupport to true, while -2 leaves it false and adds a shortcutExist
            // key that is absent for every other code, so callers must check both keys.
            when (supportStatus) {
                0 -> result["isSupport"] = true
                -2 -> result["shortcutExist"] = true
                else -> {}
            }
            onSuccess(callback, result, "success")
            return
        }
        onFailure(callback, 0, "context not provided in host")
    }
}
