/*
 * Stand-in for the byte bridge's registry (com.bytedance.sdk.bytebridge, can't be had): the method
 * table bound to each bridge view; the field name is the one its callers use.
 */
package com.bytedance.sdk.bytebridge.base;

import com.bytedance.sdk.bytebridge.base.context.IBridgeView;
import com.bytedance.sdk.bytebridge.base.dynamic.JsCallInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BridgeRegistry {
    public static final Map<IBridgeView, JsCallInterceptor> d = new ConcurrentHashMap<>();

    private BridgeRegistry() {
    }
}
