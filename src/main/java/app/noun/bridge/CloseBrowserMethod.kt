/*
 * Implements the nounClose bridge call, which lets page script close the host activity. The reply
 * reaches the caller before the activity is finished, and any thrown error becomes a failure with
 * code 0.
 */
package app.noun.bridge

import android.app.Activity
import android.os.Build
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

class CloseBrowserMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "nounClose"
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        try {
            val activity = contextProviderFactory?.provideInstance(Activity::class.java)

            if (activity == null) {
                onFailure(callback, 0, "activity not provided in host")
                return
            }

            var isActivityDestroyed = false
            // isDestroyed exists only from API 17, so on older devices the flag stays false and
            // only isFinishing guards the finish call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isActivityDestroyed = activity.isDestroyed
            }

            // The reply goes out before finish is requested, so the page gets its answer even when
            // the finish step is skipped.
            onSuccess(callback, mutableMapOf<String, Any>(), "browser close")
            if (!activity.isFinishing && !isActivityDestroyed) {
                activity.finish()
            }
        } catch (e: Throwable) {
            onFailure(callback, 0, e.toString())
        }
    }
}
