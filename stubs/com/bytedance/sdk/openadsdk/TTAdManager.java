/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) manager, handed out once
 * the SDK is initialised: its version and the plugin registration.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
    String getSDKVersion();

    /**
     * Asks for the plugin the listener names. This stand-in has no plugins to download, so it
     * reports a failed fetch (status 1001, code in the data bundle) on the main thread.
     */
    void register(TTPluginListener listener);
}
