/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMSplashAdListener: what happens while a
 * splash ad is shown.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdListener {
    void onAdClicked();

    void onAdShow();

    void onAdShowFail(AdError adError);

    void onAdSkip();

    void onAdDismiss();
}
