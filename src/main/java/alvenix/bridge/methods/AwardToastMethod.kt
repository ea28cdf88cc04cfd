/*
 * Handles the awardToast bridge call by showing the text sent by the page as a toast through
 * AlveNixConfigManager, using a Context taken from the host's context provider.
 */
package alvenix.bridge.methods

import android.content.Context
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager

class AwardToastMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        // Without a host Context the call fails and no toast is shown.
        val context = contextProviderFactory?.provideInstance(Context::class.java)
            ?: return onFailure(callback, 0, "context not provided in host")

        val text = params.getString("text")
        if (!TextUtils.isEmpty(text) && context != null) {
            AlveNixConfigManager.getInstance().showToast(context, text)
        }

        // Success is reported even when text is empty or missing and nothing was shown.
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String = "awardToast"
}
