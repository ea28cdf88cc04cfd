/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) TTBaseAd: one ad a network adapter inside
 * mediation loaded, as its internal adapters pass it around.
 */
package com.bytedance.msdk.base;

public class TTBaseAd {
    private final String adNetworkSlotId;
    private final double cpm;

    public TTBaseAd(String adNetworkSlotId, double cpm) {
        this.adNetworkSlotId = adNetworkSlotId;
        this.cpm = cpm;
    }

    public String getAdNetworkSlotId() {
        return adNetworkSlotId;
    }

    public double getCpm() {
        return cpm;
    }
}
