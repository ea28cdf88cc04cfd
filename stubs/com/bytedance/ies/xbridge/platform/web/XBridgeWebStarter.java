/*
 * Stand-in for the xbridge web starter (com.bytedance.ies.xbridge.platform.web, can't be had): binds
 * every method class registered for the web into a page's bridge; each call makes the method run with
 * the page's context and its result map goes back to the page.
 */
package com.bytedance.ies.xbridge.platform.web;

import com.bytedance.ies.xbridge.XBridge;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.ies.xbridge.platform.web.api.IH5JsBridge;
import com.bytedance.ies.xbridge.platform.web.api.IJsCallListener;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils;

import org.json.JSONObject;

public final class XBridgeWebStarter {
    private XBridgeWebStarter() {
    }

    public static void registerXBridgeModuleBridge(final XContextProviderFactory factory, final IH5JsBridge bridge,
                                                   final IJsCallListener listener) {
        for (Class<? extends XBridgeMethod> clazz : XBridge.getMethodClasses(XBridgePlatformType.WEB)) {
            final XBridgeMethod method = XBridge.newInstance(clazz);
            if (method == null) {
                continue;
            }
            if (method instanceof XCoreBridgeMethod) {
                ((XCoreBridgeMethod) method).setProviderFactory(factory);
            }
            bridge.registerJavaMethod(method, (context, params) -> {
                if (listener != null) {
                    listener.onCall(params, context);
                }
                method.handle(new ReadableMapImpl(params), result -> {
                    if (listener != null) {
                        listener.onPostCall(method, result);
                    }
                    bridge.invokeJsCallback(context, (JSONObject) XReadableJSONUtils.toJsonValue(result));
                }, XBridgePlatformType.WEB);
            });
        }
    }
}
