/*
 * Hides a named view inside the SDK's own browser screen when the page asks. The Activity comes
 * from the bridge's context provider and must be an AlveNixBrowserActivity. Each of the three
 * outcomes sends exactly one callback and then returns.
 */
package unnamed

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity
import com.bytedance.ug.sdk.alvenix.utils.Logger

class HideViewMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        this.contextProviderFactory?.let { provider ->
            provider.provideInstance(Activity::class.java)?.let { activity ->
                (activity as? AlveNixBrowserActivity)?.let { alveNixBrowserActivity ->
                    alveNixBrowserActivity.hideViewByName(params.getString("view"))
                    onSuccess(callback, mutableMapOf(), "success")
                    return
                }
                onFailure(callback, 0, "not AlveNixBrowserActivity")
                return
            }
        }
        onFailure(callback, 0, "activity not provided in host")
    }

    override fun getName(): String {
        return "alvenixHideView"
    }
}
