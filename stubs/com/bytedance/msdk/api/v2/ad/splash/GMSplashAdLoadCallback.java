/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMSplashAdLoadCallback: the outcome of a
 * splash load.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdLoadCallback {
    void onSplashAdLoadSuccess();

    void onSplashAdLoadFail(AdError adError);

    void onAdLoadTimeout();
}
