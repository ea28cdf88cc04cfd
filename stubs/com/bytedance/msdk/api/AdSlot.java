/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) AdSlot: the request of one ad unit that the
 * SDK's internal adapters pass around.
 */
package com.bytedance.msdk.api;

public class AdSlot {
    private final String adUnitId;

    public AdSlot(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
