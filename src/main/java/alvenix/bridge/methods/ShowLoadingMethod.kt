/*
 * Shows a LoadingDialog over the host Activity and keeps it in BridgeHolder.instance, which every
 * call shares. The dialog text comes from data.content. The call fails when the activity is
 * finishing or destroyed, or when a dialog is already held.
 */
package alvenix.bridge.methods

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.loading.LoadingDialog

class ShowLoadingMethod : XCoreBridgeMethod() {


    override fun getName(): String
        = "alvenixShowLoading"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val activity = getContextProviderFactory()?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        params.getMap("data")
            ?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
            .let {
                Logger.d("js-bridge", "alvenixCanIUse  $it ")
                // Falls back to the default text when data or its content is missing or blank; for
                // example, content "  " shows 正在加载.
                val content = it?.optString("content")
                    ?.let { text ->
                        text.takeUnless { value -> value.isBlank() }
                    } ?: "正在加载"
                // Checked before the dialog is created, because a dialog window needs a live
                // Activity.
                if (activity.isFinishing || activity.isDestroyed) {
                    onFailure(callback, 0, "no activity")
                    return
                }
                // Only one loading dialog is kept in BridgeHolder; a second request while one is
                // held fails as "duplicated".
                if (BridgeHolder.instance != null) {
                    onFailure(callback, 0, "duplicated")
                    return
                } else {
                    // The dialog is stored before show(), so BridgeHolder.instance stays non-null
                    // from here on; a later call can show another dialog only after code elsewhere
                    // sets it back to null.
                    BridgeHolder.instance = LoadingDialog(activity, content)
                    BridgeHolder.instance?.show()
                }
                onSuccess(callback, emptyMap(), "success")
            }
    }
}
