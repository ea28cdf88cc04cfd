/*
 * Stand-in for the xbridge web adapter contract (com.bytedance.ies.xbridge.platform.web.api, can't be
 * had): binds a method into a page's bridge and passes a call's answer back.
 */
package com.bytedance.ies.xbridge.platform.web.api;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext;
import com.bytedance.sdk.bytebridge.base.dynamic.JsCallHandler;

import org.json.JSONObject;

public interface IH5JsBridge {
    void invokeJsCallback(AbsBridgeContext context, JSONObject result);

    void registerJavaMethod(XBridgeMethod method, JsCallHandler handler);
}
