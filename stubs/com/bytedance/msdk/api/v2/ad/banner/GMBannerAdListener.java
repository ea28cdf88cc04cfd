/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMBannerAdListener: what happens while a
 * banner is on screen.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdListener {
    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdClicked();

    void onAdShow();

    void onAdShowFail(AdError adError);
}
