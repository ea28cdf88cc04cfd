/*
 * Stand-in for the bridge SDK's host service (com.bytedance.sdk.bridge.api.BridgeService, can't be
 * had): the host may give the bridge settings (null = the bridge's defaults) and hears the bridge's
 * error reports.
 */
package com.bytedance.sdk.bridge.api;

import bridge.core.BridgeConfig;

public interface BridgeService {
    BridgeConfig initBridgeConfig();

    void reportErrorInfo(String tag, String message);
}
