/*
 * Stand-in for the Tencent ad SDK's (com.qq.e) UnifiedBannerADListener: a banner's load and on-screen
 * events.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
