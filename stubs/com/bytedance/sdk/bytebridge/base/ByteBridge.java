/*
 * Stand-in for the byte bridge's entry (com.bytedance.sdk.bytebridge.base.ByteBridge, can't be had):
 * takes the host's service and, on init, the settings it gives; before that the defaults apply.
 */
package com.bytedance.sdk.bytebridge.base;

import com.bytedance.sdk.bytebridge.base.model.BridgeConfig;

public final class ByteBridge {
    private static BridgeService service;
    private static volatile BridgeConfig config;
    private static volatile boolean initialized;

    private ByteBridge() {
    }

    public static void custom(BridgeService bridgeService) {
        service = bridgeService;
    }

    public static void initByteBridge() {
        config = service != null ? service.initBridgeConfig() : new BridgeConfig.Builder().build();
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static BridgeConfig getBridgeConfig() {
        BridgeConfig c = config;
        return c != null ? c : new BridgeConfig.Builder().build();
    }
}
