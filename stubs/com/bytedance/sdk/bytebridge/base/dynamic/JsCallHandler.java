/*
 * Stand-in for the byte bridge's method handler (com.bytedance.sdk.bytebridge, can't be had): runs one
 * page call; the answer goes to context.monitorAndCallback.
 */
package com.bytedance.sdk.bytebridge.base.dynamic;

import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext;

import org.json.JSONObject;

public interface JsCallHandler {
    void onJsCall(AbsBridgeContext context, JSONObject params);
}
