/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMBannerAdLoadCallback: the outcome of a
 * banner load.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);
}
