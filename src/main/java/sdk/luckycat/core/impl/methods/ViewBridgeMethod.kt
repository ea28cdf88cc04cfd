package sdk.luckycat.core.impl.methods

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/**
 * Sets the title of the page's container ("title" param); a browser activity shows it in its title
 * bar.
 */
class ViewBridgeMethod : XCoreBridgeMethod() {

    override fun getName(): String = "alvenixSetTitle"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
            ?: return onFailure(callback, 0, "activity not provided in host")
        activity.title = params.getString("title")
        onSuccess(callback, mutableMapOf(), "success")
    }
}
