package app.bridge

import android.content.Context
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod

/**
 * Base of the cashier page methods that are handed the page's params (with the host's did, aid and
 * risk params added by [BaseBridgeMethod]) through [invoke].
 */
abstract class AdServiceProvider : BaseBridgeMethod() {

    abstract fun invoke(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback)

    override fun invokeBridge(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        invoke(context, params, callback)
    }
}
