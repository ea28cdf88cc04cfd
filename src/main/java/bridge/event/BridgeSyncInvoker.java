package bridge.event;

import com.bytedance.sdk.bytebridge.base.BridgeRegistry;
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext;
import com.bytedance.sdk.bytebridge.base.dynamic.JsCallInterceptor;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;

import org.json.JSONObject;

/**
 * Runs a bridge call at once on the method table bound to the call's view. A view with no table,
 * or a name with no method, is answered "not found"; a method that answers later gives an empty
 * result here.
 */
public final class BridgeSyncInvoker {
    private BridgeSyncInvoker() {
    }

    public static BridgeSyncResult callSync(AbsBridgeContext context) {
        JsCallInterceptor interceptor = context.getBridgeView() == null ? null
                : BridgeRegistry.d.get(context.getBridgeView());
        if (interceptor == null) {
            return BridgeSyncResult.createNotFoundResult(context.getName());
        }
        BridgeSyncResult result = interceptor.call(context);
        return result != null ? result : BridgeSyncResult.createSyncResult(new JSONObject());
    }
}
