/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) manager, handed out once
 * the SDK is initialised: its version, the plugin registration and the ad loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    String getSDKVersion();

    /** A loader for ads shown in the given context's screens. */
    TTAdNative createAdNative(Context context);

    /**
     * Asks for the plugin the listener names. This stand-in has no plugins to download, so it
     * reports a failed fetch (status 1001, code in the data bundle) on the main thread.
     */
    void register(TTPluginListener listener);
}
