/*
 * Stand-in for the content SDK's ad-SDK probe (com.bytedance.sdk.dp.utils.AdSdkUtils), which can't be
 * had: looks for the ad SDK classes on the class path.
 */
package com.bytedance.sdk.dp.utils;

public final class AdSdkUtils {
    private AdSdkUtils() {
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name, false, AdSdkUtils.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Whether an ad SDK (the open ad SDK or its OPPO build) is present. */
    public static boolean isAdSdkExist() {
        return hasClass("com.bytedance.sdk.openadsdk.TTAdSdk") || isOppo();
    }

    /** The OPPO build of the ad SDK. */
    public static boolean isOppo() {
        return hasClass("com.bykv.vk.openvk.TTVfSdk");
    }

    /** The ad SDK runs as a plugin (its plugin loader is present). */
    public static boolean isPluginSdk() {
        return hasClass("com.bytedance.pangle.Zeus");
    }
}
