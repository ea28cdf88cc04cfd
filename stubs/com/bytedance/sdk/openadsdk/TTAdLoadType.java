/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) load type: a load for an
 * ad about to be shown, or a preload for later.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
