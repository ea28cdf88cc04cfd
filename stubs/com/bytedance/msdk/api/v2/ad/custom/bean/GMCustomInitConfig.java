/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMCustomInitConfig: the custom network's app
 * id and key from mediation's config, handed to its adapter's initializeADN.
 */
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {
    private final String appId;
    private final String appKey;

    public GMCustomInitConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
