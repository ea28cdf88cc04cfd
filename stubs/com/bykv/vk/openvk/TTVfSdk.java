/*
 * Stand-in for the OPPO union ad SDK's entry (com.bykv.vk.openvk, can't be had). This app bundles
 * the other ad SDK, so this one has no init here: no manager, no init success.
 */
package com.bykv.vk.openvk;

public final class TTVfSdk {
    private TTVfSdk() {
    }

    /** Null: the SDK is not initialised. */
    public static TTVfManager getVfManager() {
        return null;
    }

    public static boolean isInitSuccess() {
        return false;
    }
}
