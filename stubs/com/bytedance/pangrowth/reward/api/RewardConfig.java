/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.api.RewardConfig (not to be had): what the
 * host passes to the reward SDK's init: app id, debug, the red-packet and ad settings, the reward-video
 * listener, whether the reward SDK starts the content SDK (and with which config), and WeChat auth.
 */
package com.bytedance.pangrowth.reward.api;

import com.bytedance.alralin.reward.api.AdConfig;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig;

public class RewardConfig {
    private String appId;
    private boolean debug;
    private RedConfig redConfig;
    private AdConfig adConfig;
    private AbsExcitingAdEventCallback adVideoEventCallback;
    private boolean initDpSDK;
    private VideoConfig videoConfig;
    private WXAuthConfig wxAuthConfig;

    public String getAppId() { return appId; }
    public boolean isDebug() { return debug; }
    public RedConfig getRedConfig() { return redConfig; }
    public void setRedConfig(RedConfig redConfig) { this.redConfig = redConfig; }
    public AdConfig getAdConfig() { return adConfig; }
    public void setAdConfig(AdConfig adConfig) { this.adConfig = adConfig; }
    public AbsExcitingAdEventCallback getAdVideoEventCallback() { return adVideoEventCallback; }
    public boolean isInitDpSDK() { return initDpSDK; }
    public VideoConfig getVideoConfig() { return videoConfig; }
    public WXAuthConfig getWxAuthConfig() { return wxAuthConfig; }

    /** The content SDK's config name and init listener, when the reward SDK starts it. */
    public static class VideoConfig {
        private final String configName;
        private final DPSdkConfig.InitListener initListener;

        public VideoConfig(String configName, DPSdkConfig.InitListener initListener) {
            this.configName = configName;
            this.initListener = initListener;
        }

        public String getConfigName() { return configName; }
        public DPSdkConfig.InitListener getInitListener() { return initListener; }
    }

    public static class Builder {
        private final RewardConfig config = new RewardConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder debug(boolean debug) { config.debug = debug; return this; }
        public Builder redConfig(RedConfig redConfig) { config.redConfig = redConfig; return this; }
        public Builder adConfig(AdConfig adConfig) { config.adConfig = adConfig; return this; }
        public Builder adVideoEventCallback(AbsExcitingAdEventCallback callback) { config.adVideoEventCallback = callback; return this; }
        public Builder initDpSDK(boolean initDpSDK) { config.initDpSDK = initDpSDK; return this; }
        public Builder videoConfig(VideoConfig videoConfig) { config.videoConfig = videoConfig; return this; }
        public Builder wxAuthConfig(WXAuthConfig wxAuthConfig) { config.wxAuthConfig = wxAuthConfig; return this; }
        public RewardConfig build() { return config; }
    }
}
