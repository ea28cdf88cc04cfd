/*
 * Answers a bridge callback with success through the given method, with a result map holding only
 * "end_status" set to the passed value.
 */
package alvenix.bridge.methods

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

object SignInResultHelper {

    @JvmStatic
    fun succeedWithEndStatus(method: XCoreBridgeMethod, callback: XBridgeMethod.Callback, endStatus: String) {
        method.onSuccess(callback, mutableMapOf<String, Any>().also {
            it["end_status"] = endStatus
        }, "success")
    }
}
