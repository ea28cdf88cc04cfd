/*
 * Bridge method alvenixOpenSchema that passes the schema parameter to
 * AlveNixConfigManager.openSchema with a Context from the host. It maps the boolean result to
 * success or to a code-0 failure.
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

class OpenSchemaMethod: XCoreBridgeMethod() {
    override fun getName() = "alvenixOpenSchema"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val schema = params.getString("schema")

        // A null or empty schema fails at once with the same "failed" message as a rejected open,
        // so the page cannot tell these two cases apart.
        if (TextUtils.isEmpty(schema)) {
            onFailure(callback, 0, "failed")
            return
        }

        contextProviderFactory?.run {
            val context = provideInstance(Context::class.java)
            context?.let {
                if (AlveNixConfigManager.getInstance().openSchema(it, schema)) {
                    onSuccess(callback, linkedMapOf<String, Any?>(), "success")
                } else {
                    onFailure(callback, 0, "failed")
                }
                // Returning here ends handle, so the final failure covers only a missing factory
                // or Context.
                return
            }
        }

        onFailure(callback, 0, "context not provided in host")
    }
}
