/*
 * Stand-in for the byte bridge's per-page method table (com.bytedance.sdk.bytebridge, can't be had):
 * handlers by method name with their privilege ("public", "protected", "private"); runs a call and
 * returns its answer when the handler answered at once.
 */
package com.bytedance.sdk.bytebridge.base.dynamic;

import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsCallInterceptor {
    private final Map<String, JsCallHandler> handlers = new LinkedHashMap<>();
    private final Map<String, String> privileges = new LinkedHashMap<>();

    public void registerJsHandlerWithPrivilege(String name, JsCallHandler handler, String privilege) {
        handlers.put(name, handler);
        privileges.put(name, privilege);
    }

    public boolean hasHandler(String name) {
        return handlers.containsKey(name);
    }

    public String getPrivilege(String name) {
        return privileges.get(name);
    }

    public void clear() {
        handlers.clear();
        privileges.clear();
    }

    /** Runs the call; a name without a handler is answered "not found" through the context. */
    public BridgeSyncResult call(AbsBridgeContext context) {
        JsCallHandler handler = handlers.get(context.getName());
        if (handler == null) {
            context.monitorAndCallback(BridgeSyncResult.createNotFoundResult(context.getName()));
        } else {
            handler.onJsCall(context, context.getParams());
        }
        return context.getLastResult();
    }
}
