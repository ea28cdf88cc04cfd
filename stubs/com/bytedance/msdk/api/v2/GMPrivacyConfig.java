/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMPrivacyConfig: what the app lets the ad
 * SDK know and do.
 */
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public String getDevOaid() {
        return null;
    }

    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
