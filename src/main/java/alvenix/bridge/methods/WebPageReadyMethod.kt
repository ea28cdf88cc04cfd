/*
 * Relays the page's ready signal to the host: it reads is_ready and an optional fcp value from
 * data, passes both to IViewListener.updatePageState, and replies success. Only a missing view
 * listener fails.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener
import com.bytedance.ug.sdk.alvenix.utils.Logger

class WebPageReadyMethod : XCoreBridgeMethod() {
    override fun getName(): String = "alvenixWebPageReady"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.i("js-bridge", "alvenixWebPageReady")
        val viewListener = contextProviderFactory?.provideInstance(IViewListener::class.java)
        if (viewListener == null) {
            onFailure(callback, 0, "viewListener not provided in host")
            return
        }
        val isReady = params.getBoolean("is_ready")
        val data = params.getMap("data")
        val dataObj = if (data == null) null else XReadableJSONUtils.xReadableMapToJSONObject(data)
        // fcp falls back to 0 when data is absent or lacks the key, so the host cannot tell those
        // cases from a real 0.
        val fcp = dataObj?.optLong("fcp") ?: 0L
        viewListener.updatePageState(isReady, fcp)
        System.currentTimeMillis()
        Logger.d(name, "page ready  = $isReady")
        onSuccess(callback, mutableMapOf(), "success")
    }

    /**
     * Marks this method as callable at public access level.
     */
    override fun getAccess(): XBridgeMethod.Access {
        return XBridgeMethod.Access.PUBLIC
    }
}
