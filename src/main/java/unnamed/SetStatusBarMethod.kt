/*
 * Handles a JavaScript bridge call named alvenixSetStatusBar that restyles the host activity's
 * status bar. handle reads text_color and bg_color from the params and gets the Activity from the
 * context provider. It then sets the icon style and background color, and reports success or
 * failure through the callback.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.TextUtils

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.ImmersedStatusBarHelper
import com.bytedance.ug.sdk.alvenix.utils.Logger

import java.util.LinkedHashMap

class SetStatusBarMethod : XCoreBridgeMethod() {
    override fun getName(): String
        = "alvenixSetStatusBar"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val textColor = params.getString("text_color")
        val bgColor = params.getString("bg_color")
        // If the provider factory is null or gives no Activity, the elvis branch below reports
        // failure instead.
        contextProviderFactory?.provideInstance(Activity::class.java)?.let { activity ->
            try {
                // isDestroyed exists only from API 17, so older devices skip this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
                    onFailure(callback, 0, "is destroyed")
                    return
                }
                // White text needs dark status bar icons turned off, black text turns them on
                when (textColor) {
                    "white" -> ImmersedStatusBarHelper.setUseLightStatusBar(activity.window, false)
                    "black" -> ImmersedStatusBarHelper.setUseLightStatusBar(activity.window, true)
                    else -> {}
                }
                // An absent or empty bg_color leaves the background unchanged, while a malformed
                // value makes parseColor throw into the catch below.
                if (!TextUtils.isEmpty(bgColor)) {
                    ImmersedStatusBarHelper.setStatusBarColor(activity, Color.parseColor(bgColor))
                }
                onSuccess(callback, LinkedHashMap<String, Any>(), "success")
            } catch (e: Throwable) {
                onFailure(callback, 0, e.message ?: "")
            }
        } ?: onFailure(callback, 0, "activity not provided in host")
    }
}
