/*
 * Shows a host toast with an icon at the page's request. handle requires a host Context, reads the
 * toast fields from data into a ToastContent and passes it to
 * AlveNixConfigManager.showAlveNixToast. The reply, an empty map, is sent as soon as that call
 * returns, not when the toast goes away.
 */
package alvenix.bridge.methods

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.api.model.ToastContent
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager
import org.json.JSONException
import java.util.LinkedHashMap
import com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants

class ShowIconToastMethod : XCoreBridgeMethod() {

    override fun getName(): String
        = "alvenixShowIconToast"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val contextProviderFactory = getContextProviderFactory()
        if (contextProviderFactory == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }

        val activity = contextProviderFactory.provideInstance(Context::class.java)
        if (activity == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }


        val optMap = params.getMap("data")
        var data = optMap?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }

        // A missing data map fails with code 2 and an error map holding ERROR_DATA_NULL and
        // input_params_empty, unlike the code 0 failures above.
        if (data == null) {
            //参数为空
            val error = LinkedHashMap<String, Any>()
            try {
                error["error_code"] = ErrorConstants.ERROR_DATA_NULL
                error["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            onFailure(callback, 2, "data empty", error)
            return
        }

        // Missing fields do not fail the call: optString gives an empty string and optInt gives 0,
        // so data {} builds a ToastContent with empty url and titles and zero type and time.
        val imageUrl = data.optString("image_url")
        // This local type hides the handle parameter of the same name for the rest of the method.
        val type = data.optInt("image_type")
        val title = data.optString("toast_title")
        val titleSub = data.optString("toast_title_sub")
        val timeMs = data.optInt("toast_display_time")

        val toastContent = ToastContent(imageUrl, type, title, titleSub, timeMs)


        AlveNixConfigManager.getInstance().showAlveNixToast(activity, toastContent)
        onSuccess(callback, emptyMap(), "success")

    }
}
