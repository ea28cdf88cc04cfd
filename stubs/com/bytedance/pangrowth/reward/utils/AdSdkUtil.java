/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.utils.AdSdkUtil (not to be had): which
 * ad SDK serves this device. OPPO devices get the OPPO build of the ad SDK (TTVfSdk), all others the
 * open ad SDK (TTAdSdk).
 */
package com.bytedance.pangrowth.reward.utils;

import android.os.Build;

public class AdSdkUtil {
    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }
}
