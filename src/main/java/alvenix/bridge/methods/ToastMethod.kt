/*
 * Bridge method alvenixToast that shows the text parameter through AlveNixConfigManager.showToast
 * using a host Context and then answers success. With no factory or Context, it answers a code-0
 * failure.
 */
package alvenix.bridge.methods

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager

class ToastMethod: XCoreBridgeMethod() {
    override fun getName() = "alvenixToast"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")

        contextProviderFactory?.run {
            val context = provideInstance(Context::class.java)
            // run makes the Context the receiver, so this below is the Context, and the return
            // leaves handle.
            context?.run {
                // text is read only after a Context is found and is passed on unchecked, so a
                // missing or empty value still yields success.
                val text = params.getString("text")
                AlveNixConfigManager.getInstance().showToast(this, text)
                onSuccess(callback, linkedMapOf<String, Any?>(), "success")
                return
            }
        }

        onFailure(callback, 0, "context not provided in host")
    }
}
