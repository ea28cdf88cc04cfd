/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) constants. IS_P tells
 * whether the SDK is the plugin build: this one is not.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final Boolean IS_P = Boolean.FALSE;

    private TTAdConstant() {
    }
}
