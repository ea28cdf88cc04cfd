/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMAdEcpmInfo: which network and ad unit
 * served a shown ad, and its price.
 */
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String adnName;
    private final String adNetworkRitId;
    private final String preEcpm;
    private final String ritType;
    private final String scenarioId;
    private final String segmentId;
    private final String abTestId;
    private final String channel;
    private final String subChannel;

    public GMAdEcpmInfo(String adnName, String adNetworkRitId, String preEcpm, String ritType,
                        String scenarioId, String segmentId, String abTestId, String channel, String subChannel) {
        this.adnName = adnName;
        this.adNetworkRitId = adNetworkRitId;
        this.preEcpm = preEcpm;
        this.ritType = ritType;
        this.scenarioId = scenarioId;
        this.segmentId = segmentId;
        this.abTestId = abTestId;
        this.channel = channel;
        this.subChannel = subChannel;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getAdNetworkPlatformName() {
        return adnName;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getRitType() {
        return ritType;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public String getAbTestId() {
        return abTestId;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    @Override
    public String toString() {
        return "GMAdEcpmInfo{adn=" + adnName + ", rit=" + adNetworkRitId + ", ecpm=" + preEcpm + ", type=" + ritType + "}";
    }
}
