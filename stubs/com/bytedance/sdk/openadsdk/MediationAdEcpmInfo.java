/*
 * Part of the stand-in for the ad SDK (com.bytedance.sdk.openadsdk with mediation, can't be had):
 * the eCPM record of an ad: the network that served it, its price, the slot and the ad type. The
 * stand-in serves every ad itself, at the price the mediation settings give its ad type (TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

public class MediationAdEcpmInfo {
    private final String sdkName;
    private final String channel;
    private final String ecpm;
    private final String slotId;
    private final String ritType;

    MediationAdEcpmInfo(String sdkName, String channel, String ecpm, String slotId, String ritType) {
        this.sdkName = sdkName;
        this.channel = channel;
        this.ecpm = ecpm;
        this.slotId = slotId;
        this.ritType = ritType;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getChannel() {
        return channel;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRitType() {
        return ritType;
    }
}
