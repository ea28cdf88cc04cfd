/*
 * Reads picker options from the bridge parameters and opens MediaPicker; no reply is sent here,
 * since ChooseMediaCallback answers once a result arrives.
 */
package galtanor.bridge.methods

import android.content.Context
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import app.image.MediaPicker
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod

/**
 * 获取图片和获取照片
 */
@XBridgeMethod(name = "ttcjpay.chooseMedia")
public class ChooseMediaMethod : BaseBridgeMethod() {

    private val methodName = "ttcjpay.chooseMedia"
    override fun getName(): String {
        return methodName
    }

    override fun invokeBridge(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        // These defaults match what optString and optInt return for missing keys: 0 for
        // compress_size, or for one that is not a number, and empty strings for the rest.
        var compressSize: Int = 0
        var saveToDCIM: String = ""
        var sourceType: String = ""
        var cameraType: String = ""
        // If any read throws, the options not yet read keep their defaults and the picker still
        // opens.
        try {
            cameraType = params.optString("camera_type")
            sourceType = params.optString("source_type")
            compressSize = params.optInt("compress_size")
            saveToDCIM = params.optString("save_to_dcim")
        } catch (e: Exception) {
        }

        MediaPicker.openMediaChooser(
            ChooseMediaCallback(
                callback,
                context
            ),
            cameraType,
            sourceType,
            compressSize,
            saveToDCIM
        )
    }
}
