/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMNativeAdLoadCallback: the outcome of a
 * native ad load.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface GMNativeAdLoadCallback {
    void onAdLoaded(List<GMNativeAd> ads);

    void onAdLoadedFail(AdError adError);
}
