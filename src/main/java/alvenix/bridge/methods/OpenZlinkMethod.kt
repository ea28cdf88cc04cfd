/*
 * Handles alvenixZlink by reading zlink_url from the data map and opening it with an ACTION_VIEW
 * intent from the host Activity, so the app that handles the URI takes over. Failures are told
 * apart by code: 2 for a missing data map, with ERROR_DATA_NULL in the params, and 1 for an empty
 * URL.
 */
package alvenix.bridge.methods

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONException
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants

class OpenZlinkMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
            ?: return onFailure(callback, 0, "activity not provided in host")

        val xData = params.getMap("data")
        val data = if (xData != null) XReadableJSONUtils.xReadableMapToJSONObject(xData) else null

        if (data == null) {
            val errorParams: MutableMap<String, Any?> = mutableMapOf()
            try {
                errorParams["error_code"] = ErrorConstants.ERROR_DATA_NULL
                errorParams["error_msg"] = "input_params_empty"
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
            onFailure(callback, 2, "data empty", errorParams)
            return
        }

        val zlinkUrl = data.optString("zlink_url")
        // optString returns an empty string for a missing key, so an absent zlink_url and an empty
        // one both end here with code 1.
        if (TextUtils.isEmpty(zlinkUrl)) {
            onFailure(callback, 1, "zlink_url empty", mutableMapOf())
            return
        }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(zlinkUrl)
        activity.startActivity(intent)
        // Success means only that the intent was started; nothing about the opened link is
        // reported back.
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String = "alvenixZlink"
}
