/*
 * Stand-in for the byte bridge's host service (com.bytedance.sdk.bytebridge, can't be had): the host
 * supplies the bridge settings.
 */
package com.bytedance.sdk.bytebridge.base;

import com.bytedance.sdk.bytebridge.base.model.BridgeConfig;

public abstract class BridgeService {
    public BridgeConfig initBridgeConfig() {
        return new BridgeConfig.Builder().build();
    }
}
