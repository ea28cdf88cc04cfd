/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMAdSlotInterstitialFull: the request settings of an interstitial-full ad.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull extends GMAdSlotBase {

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotInterstitialFull> {
        public Builder() {
            super(new GMAdSlotInterstitialFull());
        }
    }
}
