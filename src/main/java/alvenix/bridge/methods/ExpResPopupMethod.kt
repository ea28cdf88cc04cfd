/*
 * Handles alvenixShowExpResPopup by building a title and a message from the display_first,
 * display_second and display_third strings in data, then showing them in an ExpSuccessDialog on
 * the host Activity.
 */
package alvenix.bridge.methods

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import ad.reward.dialog.ExpSuccessDialog

class ExpResPopupMethod: XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // An Activity is required because the dialog is attached to it; without one, the call
        // fails before params are read.
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
            ?: return onFailure(callback, 0, "activity not provided in host")

        val xData = params.getMap("data")
        val data = if (xData != null) XReadableJSONUtils.xReadableMapToJSONObject(xData) else null

        val expCount = "恭喜获得${data?.optString("display_first") ?: 0}经验值"
        val msg = "再开${data?.optString("display_second") ?: 0}个红包 再奖励${data?.optString("display_third") ?: 2000}经验值"
        ExpSuccessDialog(activity, expCount, msg, "turntable_level_success").show()

        // Success is sent right after show is called, not when the dialog is dismissed.
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String = "alvenixShowExpResPopup"
}
