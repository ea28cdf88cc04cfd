/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMAdSlotInterstitial: the request settings of an interstitial ad.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitial extends GMAdSlotBase {

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotInterstitial> {
        public Builder() {
            super(new GMAdSlotInterstitial());
        }
    }
}
