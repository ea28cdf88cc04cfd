/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) Admob native-ad options inside mediation.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdmobNativeAdOptions {
    private boolean returnUrlsForImageAssets;

    public boolean isReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }

    public GMAdmobNativeAdOptions setReturnUrlsForImageAssets(boolean value) {
        this.returnUrlsForImageAssets = value;
        return this;
    }
}
