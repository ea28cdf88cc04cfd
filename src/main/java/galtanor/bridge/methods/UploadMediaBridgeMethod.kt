/*
 * Exposes a bridge call named ttcjpay.uploadMedia that reads upload options from its JSON params
 * and passes them to MediaPicker.saveImage. The result comes back through UploadResultCallback.
 * Code 0 goes to the bridge's success callback with data, and any other code goes to fail without
 * data. The name in the annotation and the one returned by getName() are the same string and must
 * stay matched.
 */
package galtanor.bridge.methods

import android.app.Activity
import android.content.Context
import app.image.MediaPicker
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import app.bridge.AdSession
import app.bridge.BridgeResult
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod

@XBridgeMethod(name = "ttcjpay.uploadMedia")
class UploadMediaBridgeMethod : BaseBridgeMethod() {

    override fun getName(): String = "ttcjpay.uploadMedia"

    override fun invokeBridge(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        var filePath = ""
        var header = ""
        var requestParams = ""
        var publicKey = ""
        var isecKey = ""
        var compressLimit = 0
        var url = ""
        // A failure stops reading; the remaining values keep their defaults.
        try {
            // optString gives an empty string and optInt gives 0 for a missing key, so absent
            // options reach saveImage as empty or zero.
            filePath = params.optString("file_path")
            header = params.optString("header")
            requestParams = params.optString("params")
            publicKey = params.optString("public_key")
            isecKey = params.optString("isec_key")
            compressLimit = params.optInt("compress_limit")
            url = params.optString("url")
        } catch (e: Exception) {
        }

        MediaPicker.saveImage(
            UploadResultCallback(callback, context),
            filePath,
            header,
            requestParams,
            publicKey,
            isecKey,
            compressLimit,
            url
        )
    }

    /**
     * Adapts the picker's result interface to the bridge callback and keeps the invoking context
     * so it can supply an activity.
     */
    class UploadResultCallback(
        private val callback: ICJPayXBridgeCallback,
        private val context: Context
    ) : AdSession {

        override fun onResult(bridgeResult: BridgeResult) {
            if (bridgeResult.code == 0) {
                callback.success(
                    mapOf(
                        "code" to bridgeResult.code,
                        "msg" to bridgeResult.msg,
                        "data" to bridgeResult.data
                    )
                )
            } else {
                callback.fail(
                    mapOf(
                        "code" to bridgeResult.code,
                        "msg" to bridgeResult.msg
                    )
                )
            }
        }

        /**
         * Null when the bridge was invoked from a context that is not an Activity.
         */
        override fun getActivity(): Activity? =
            context as? Activity
    }
}
