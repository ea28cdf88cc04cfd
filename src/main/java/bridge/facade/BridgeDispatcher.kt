/*
 * Forwards a bridge context to BridgeSyncInvoker.callSync; invokeSync returns that result to the
 * caller, while dispatch runs the same call and discards it.
 */
package bridge.facade

import bridge.event.BridgeSyncInvoker
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult

object BridgeDispatcher {

    fun invokeSync(context: AbsBridgeContext): BridgeSyncResult {
        return BridgeSyncInvoker.callSync(context)
    }

    fun dispatch(context: AbsBridgeContext) {
        BridgeSyncInvoker.callSync(context)
    }
}
