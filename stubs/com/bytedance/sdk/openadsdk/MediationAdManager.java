/*
 * Part of the stand-in for the ad SDK (com.bytedance.sdk.openadsdk with mediation, can't be had):
 * the mediation side of one loaded ad: the eCPM of the best offer and of the shown ad, whether the
 * SDK draws the ad itself (express), and its release.
 */
package com.bytedance.sdk.openadsdk;

public class MediationAdManager {
    private final StandInAd ad;

    MediationAdManager(StandInAd ad) {
        this.ad = ad;
    }

    /** The offer that won the load; null for an ad that is released. */
    public MediationAdEcpmInfo getBestEcpm() {
        return ad.destroyed ? null : ad.ecpmInfo();
    }

    /** The offer that was shown; null until the ad has been shown. */
    public MediationAdEcpmInfo getShowEcpm() {
        return ad.shown ? ad.ecpmInfo() : null;
    }

    public boolean isExpress() {
        return ad.express;
    }

    public void destroy() {
        ad.destroy();
    }
}
