/*
 * Closes the web container for a JS bridge call. The host must supply both an Activity and an
 * IViewListener. The listener may take over the close, and then the activity stays open. Otherwise
 * success is reported and the activity is finished, and any throwable along the way becomes a
 * failure.
 */
package alvenix.bridge.methods

import android.app.Activity
import android.os.Build
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener

/**
 * 默认关闭 webview容器 方法
 */
class CloseMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "alvenixClose"
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        try {
            val activity = contextProviderFactory?.provideInstance(Activity::class.java)
                ?: return onFailure(callback, 0, "activity not provided in host")
            val viewListener = contextProviderFactory?.provideInstance(IViewListener::class.java)
                ?: return onFailure(callback, 0, "viewListener not provided in host")

            // When interceptClose returns true, the reply is "task tab close" and finish() is
            // never called.
            if (viewListener.interceptClose()) {
                onSuccess(callback, mutableMapOf(), "task tab close")
                return
            }
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1). Below that, only
            // isFinishing guards the finish call.
            val destroyed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.isDestroyed
            } else {
                false
            }
            // Success is sent before finish() is tried, and it is also sent when the activity is
            // already finishing or destroyed.
            onSuccess(callback, mutableMapOf(), "browser close")
            if (!activity.isFinishing && !destroyed) {
                activity.finish()
            }
        } catch (throwable: Throwable) {
            // Any exception thrown above, including one from the listener, becomes a failure with
            // code 0 and the throwable's text.
            onFailure(callback, 0, throwable.toString())
        }
    }
}
