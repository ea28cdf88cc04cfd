/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) ad loader. The drama SDK
 * only probes for this class to know the ad SDK is bundled.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
}
