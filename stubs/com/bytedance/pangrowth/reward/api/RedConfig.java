/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.api.RedConfig (not to be had): the host's
 * settings for the red-packet (reward) SDK: red packets, app and privacy config, the host's handlers,
 * ad, login, image, push and loading-UI dependencies, and the debug switches.
 */
package com.bytedance.pangrowth.reward.api;

import com.bytedance.pangrowth.reward.IAppConfig;
import com.bytedance.pangrowth.reward.IPrivacyConfig;
import com.bytedance.pangrowth.reward.api.login.IAccountService;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixCommonAdConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixImageLoader;
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedPacketConfig;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;

import java.util.Map;

import reward.base.RewardPageCallback;

public class RedConfig {
    private IRedPacketConfig redPacketConfig;
    private IAppConfig appConfig;
    private IPrivacyConfig privacyConfig;
    private AbsRedPackageFunc catFunction;
    private IAlveNixCommonAdConfig alveNixCommonAdConfig;
    private IAccountService accountService;
    private boolean needPrecreate;
    private IAlveNixImageLoader alveNixImageLoader;
    private AbsPushCallback pushCallback;
    private Map<String, Object> debugSettings;
    private RewardPageCallback uiConfig;

    public IRedPacketConfig getRedPacketConfig() { return redPacketConfig; }
    public IAppConfig getAppConfig() { return appConfig; }
    public IPrivacyConfig getPrivacyConfig() { return privacyConfig; }
    public AbsRedPackageFunc getCatFunction() { return catFunction; }
    public IAlveNixCommonAdConfig getAlveNixCommonAdConfig() { return alveNixCommonAdConfig; }
    public IAccountService getAccountService() { return accountService; }
    public boolean isNeedPrecreate() { return needPrecreate; }
    public IAlveNixImageLoader getAlveNixImageLoader() { return alveNixImageLoader; }
    public AbsPushCallback getPushCallback() { return pushCallback; }
    public Map<String, Object> getDebugSettings() { return debugSettings; }
    public void setDebugSettings(Map<String, Object> debugSettings) { this.debugSettings = debugSettings; }
    public RewardPageCallback getUiConfig() { return uiConfig; }

    public static class Builder {
        private final RedConfig config = new RedConfig();

        public Builder redPacketConfig(IRedPacketConfig redPacketConfig) { config.redPacketConfig = redPacketConfig; return this; }
        public Builder appConfig(IAppConfig appConfig) { config.appConfig = appConfig; return this; }
        public Builder privacyConfig(IPrivacyConfig privacyConfig) { config.privacyConfig = privacyConfig; return this; }
        public Builder redPackageFunction(AbsRedPackageFunc function) { config.catFunction = function; return this; }
        public Builder setAlveNixCommonAdConfig(IAlveNixCommonAdConfig adConfig) { config.alveNixCommonAdConfig = adConfig; return this; }
        public Builder accountService(IAccountService accountService) { config.accountService = accountService; return this; }
        public Builder isNeedPrecreate(boolean needPrecreate) { config.needPrecreate = needPrecreate; return this; }
        public Builder setAlveNixImageLoader(IAlveNixImageLoader imageLoader) { config.alveNixImageLoader = imageLoader; return this; }
        public Builder setPushCallback(AbsPushCallback pushCallback) { config.pushCallback = pushCallback; return this; }
        public Builder debugSettings(Map<String, Object> debugSettings) { config.debugSettings = debugSettings; return this; }
        public Builder setUIConfig(RewardPageCallback uiConfig) { config.uiConfig = uiConfig; return this; }
        public RedConfig build() { return config; }
    }
}
