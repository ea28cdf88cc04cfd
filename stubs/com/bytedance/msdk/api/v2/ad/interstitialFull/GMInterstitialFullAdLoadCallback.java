/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMInterstitialFullAdLoadCallback: the outcome
 * of an interstitial-full load.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullAdLoad();

    void onInterstitialFullCached();

    void onInterstitialFullLoadFail(AdError adError);
}
