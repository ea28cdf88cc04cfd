/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk mediation, can't be had) mediation
 * config: what the host tells the mediation layer at init.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

import java.util.Map;

public interface IMediationConfig {
    MediationConfigUserInfoForSegment getMediationConfigUserInfoForSegment();

    JSONObject getCustomLocalConfig();

    String getPublisherDid();

    String getOpensdkVer();

    boolean getHttps();

    String wxAppId();

    boolean isWxInstalled();

    boolean isOpenAdnTest();

    boolean isSupportH265();

    boolean isSupportSplashZoomout();

    Map<String, Object> getLocalExtra();
}
