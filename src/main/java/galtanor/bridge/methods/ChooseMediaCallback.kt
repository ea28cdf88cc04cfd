/*
 * Relays the media picker's BridgeResult to the bridge callback and supplies the picker with the
 * caller's Activity.
 */
package galtanor.bridge.methods

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import app.bridge.AdSession
import app.bridge.BridgeResult

/**
 * 选择相册和相机本地照片
 */
public class ChooseMediaCallback(private val callback: ICJPayXBridgeCallback, private val context: Context) : AdSession {
    override fun onResult(bridgeResult: BridgeResult) {
        // Code 0 counts as success and is the only case that includes data; any other code sends
        // just code and msg through fail.
        val map: Map<String, Any> =
            if (bridgeResult.code == 0) mapOf(
                "code" to bridgeResult.code,
                "msg" to bridgeResult.msg,
                "data" to bridgeResult.data
            ) else mapOf("code" to bridgeResult.code, "msg" to bridgeResult.msg)

        callback.run {
            if (bridgeResult.code == 0) {
                this.success(map)
            } else {
                this.fail(map)
            }
        }
    }

    /**
     * Returns null when the context is not an Activity.
     */
    override fun getActivity(): Activity? {
        return context as? Activity
    }
}
