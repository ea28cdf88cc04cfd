/*
 * Bridge method "alvenixShowUndercountPopup" reads two counts and a type from the page's "data"
 * map and shows a NotEnoughAdDialog on the host Activity. It answers success as soon as the dialog
 * is shown, not when the dialog closes.
 */
package alvenix.bridge.methods

import android.app.Activity
import ad.reward.dialog.NotEnoughAdDialog
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils

class UndercountPopupMethod : XCoreBridgeMethod() {

    override fun getName(): String = "alvenixShowUndercountPopup"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        contextProviderFactory?.provideInstance(Activity::class.java)?.let { activity ->
            val jsonObject = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
            // Both counts arrive as strings and are parsed as decimal integers. The 0 default
            // applies when "data" is absent or a count is missing or not a number.
            var tryCount = jsonObject?.optString("display_first")?.toIntOrNull() ?: 0
            var remainCount = jsonObject?.optString("display_second")?.toIntOrNull() ?: 0
            // True only for the exact string "exp"; a missing type reads as an empty string and
            // gives false.
            val isExpress = jsonObject?.optString("type") == "exp"
            // The second count is passed back as text, so a "display_second" of "3" becomes the
            // string "3".
            val undercountPopup = NotEnoughAdDialog(activity, tryCount, remainCount.toString(), isExpress)
            undercountPopup.show()
            onSuccess(callback, emptyMap(), "success")
            return
        }
        onFailure(callback, 0, "activity not provided in host")
    }
}
