/*
 * Bridge handler that opens a schema string sent by a web page. A schema whose host is "noun" is
 * routed in-app through NounRouter, and any other schema goes through the reward SDK's browser
 * service. The outcome is reported to the caller as success, or as failure code 0.
 */
package app.bridge

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.alvenix.utils.Logger
import drama.route.NounRouter

class NounOpenSchemaMethod : XCoreBridgeMethod() {

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")

        val schema = params.getString("schema")

        // A null or empty schema fails at once, before any Activity lookup.
        if (TextUtils.isEmpty(schema)) {
            onFailure(callback, 0, "failed")
            return
        }

        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: let {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        // Schemas with the "noun" host are routed in-app, everything else goes to the browser service.
        val nounUri = Uri.parse(schema).takeIf { it.host == "noun" }
        var apoSuccess = false
        if (nounUri != null) {
            apoSuccess = NounRouter.handleUrl(activity, schema)
        }
        // The two checks are exclusive, so exactly one opener runs; a missing browser service
        // counts as false and so as failure.
        if (nounUri == null) {
            apoSuccess =
                RewardSDK.browserService()?.openSchema(activity, schema) ?: false
        }

        if (apoSuccess) {
            onSuccess(callback, LinkedHashMap(), "success")
        } else {
            onFailure(callback, 0, "failed")
        }
    }

    override fun getName(): String {
        return "nounOpenSchema"
    }
}
