package com.bytedance.ug.sdk.luckycat.api.config;

import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixADConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixAccountConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixAppConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixAuthConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixCommonAdConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixEventConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixExtensionConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixGeckoConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixImageLoader;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixJsBridgeConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixNetworkConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixPermissionConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixQrScanConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixRedDotConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixSettingConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixShareConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixUIConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixWebviewConfig;
import com.bytedance.ug.sdk.alvenix.api.depend.ISecDepend;
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedPacketConfig;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;

/**
 * Everything the host hands the reward SDK at init: its configs for accounts, ads, the app,
 * network, UI, events and so on, plus the debug, boe (test environment) and old JS bridge switches.
 */
public class LuckyCatConfig {

    private IAlveNixAccountConfig accountConfig;
    private IAlveNixADConfig adConfig;
    private IAlveNixAppConfig appConfig;
    private IAlveNixAuthConfig authConfig;
    private IAlveNixNetworkConfig networkConfig;
    private IAlveNixPermissionConfig permissionConfig;
    private IAlveNixRedDotConfig redDotConfig;
    private IAlveNixShareConfig shareConfig;
    private IAlveNixWebviewConfig webviewConfig;
    private IAlveNixImageLoader alveNixImageLoader;
    private IAlveNixCommonAdConfig alveNixCommonAdConfig;
    private AbsPushCallback pushCallback;
    private IAlveNixUIConfig uiConfig;
    private IAlveNixEventConfig eventConfig;
    private IAlveNixJsBridgeConfig jsBridgeConfig;
    private ISecDepend secDepend;
    private IRedPacketConfig redPacketConfig;
    private WXAuthConfig wxAuthConfig;
    private IAlveNixGeckoConfig geckoConfig;
    private IAlveNixQrScanConfig qrScanConfig;
    private IAlveNixSettingConfig settingConfig;
    private IAlveNixExtensionConfig extensionConfig;
    private boolean debug;
    private boolean boe;
    private boolean useOldJsBridge;

    public IAlveNixAccountConfig getAccountConfig() {
        return accountConfig;
    }

    public IAlveNixADConfig getADConfig() {
        return adConfig;
    }

    public IAlveNixAppConfig getAppConfig() {
        return appConfig;
    }

    public IAlveNixAuthConfig getAuthConfig() {
        return authConfig;
    }

    public IAlveNixNetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public IAlveNixPermissionConfig getPermissionConfig() {
        return permissionConfig;
    }

    public IAlveNixRedDotConfig getRedDotConfig() {
        return redDotConfig;
    }

    public IAlveNixShareConfig getShareConfig() {
        return shareConfig;
    }

    public IAlveNixWebviewConfig getWebviewConfig() {
        return webviewConfig;
    }

    public IAlveNixImageLoader getAlveNixImageLoader() {
        return alveNixImageLoader;
    }

    public IAlveNixCommonAdConfig getAlveNixCommonAdConfig() {
        return alveNixCommonAdConfig;
    }

    public AbsPushCallback getPushCallback() {
        return pushCallback;
    }

    public IAlveNixUIConfig getUIConfig() {
        return uiConfig;
    }

    public IAlveNixEventConfig getEventConfig() {
        return eventConfig;
    }

    public IAlveNixJsBridgeConfig getJsBridgeConfig() {
        return jsBridgeConfig;
    }

    public ISecDepend getSecDepend() {
        return secDepend;
    }

    public IRedPacketConfig getRedPacketConfig() {
        return redPacketConfig;
    }

    public WXAuthConfig getWXAuthConfig() {
        return wxAuthConfig;
    }

    public IAlveNixGeckoConfig getGeckoConfig() {
        return geckoConfig;
    }

    public IAlveNixQrScanConfig getQrScanConfig() {
        return qrScanConfig;
    }

    public IAlveNixSettingConfig getSettingConfig() {
        return settingConfig;
    }

    public IAlveNixExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isBoe() {
        return boe;
    }

    public boolean isUseOldJsBridge() {
        return useOldJsBridge;
    }

    public static class Builder {

        private final LuckyCatConfig config = new LuckyCatConfig();

        public Builder setAccountConfig(IAlveNixAccountConfig accountConfig) {
            config.accountConfig = accountConfig;
            return this;
        }

        public Builder setADConfig(IAlveNixADConfig adConfig) {
            config.adConfig = adConfig;
            return this;
        }

        public Builder setAppConfig(IAlveNixAppConfig appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        public Builder setAuthConfig(IAlveNixAuthConfig authConfig) {
            config.authConfig = authConfig;
            return this;
        }

        public Builder setNetworkConfig(IAlveNixNetworkConfig networkConfig) {
            config.networkConfig = networkConfig;
            return this;
        }

        public Builder setPermissionConfig(IAlveNixPermissionConfig permissionConfig) {
            config.permissionConfig = permissionConfig;
            return this;
        }

        public Builder setRedDotConfig(IAlveNixRedDotConfig redDotConfig) {
            config.redDotConfig = redDotConfig;
            return this;
        }

        public Builder setShareConfig(IAlveNixShareConfig shareConfig) {
            config.shareConfig = shareConfig;
            return this;
        }

        public Builder setWebviewConfig(IAlveNixWebviewConfig webviewConfig) {
            config.webviewConfig = webviewConfig;
            return this;
        }

        public Builder setAlveNixImageLoader(IAlveNixImageLoader alveNixImageLoader) {
            config.alveNixImageLoader = alveNixImageLoader;
            return this;
        }

        public Builder setAlveNixCommonAdConfig(IAlveNixCommonAdConfig alveNixCommonAdConfig) {
            config.alveNixCommonAdConfig = alveNixCommonAdConfig;
            return this;
        }

        public Builder setPushCallback(AbsPushCallback pushCallback) {
            config.pushCallback = pushCallback;
            return this;
        }

        public Builder setUIConfig(IAlveNixUIConfig uiConfig) {
            config.uiConfig = uiConfig;
            return this;
        }

        public Builder setEventConfig(IAlveNixEventConfig eventConfig) {
            config.eventConfig = eventConfig;
            return this;
        }

        public Builder setJsBridgeConfig(IAlveNixJsBridgeConfig jsBridgeConfig) {
            config.jsBridgeConfig = jsBridgeConfig;
            return this;
        }

        public Builder setSecDependConfig(ISecDepend secDepend) {
            config.secDepend = secDepend;
            return this;
        }

        public Builder setRedPacketConfig(IRedPacketConfig redPacketConfig) {
            config.redPacketConfig = redPacketConfig;
            return this;
        }

        public Builder setWXAuthConfig(WXAuthConfig wxAuthConfig) {
            config.wxAuthConfig = wxAuthConfig;
            return this;
        }

        public Builder setGeckoConfig(IAlveNixGeckoConfig geckoConfig) {
            config.geckoConfig = geckoConfig;
            return this;
        }

        public Builder setQrScanConfig(IAlveNixQrScanConfig qrScanConfig) {
            config.qrScanConfig = qrScanConfig;
            return this;
        }

        public Builder setSettingConfig(IAlveNixSettingConfig settingConfig) {
            config.settingConfig = settingConfig;
            return this;
        }

        public Builder setExtensionConfig(IAlveNixExtensionConfig extensionConfig) {
            config.extensionConfig = extensionConfig;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setBoe(boolean boe) {
            config.boe = boe;
            return this;
        }

        public Builder setUseOldJsBridge(boolean useOldJsBridge) {
            config.useOldJsBridge = useOldJsBridge;
            return this;
        }

        public LuckyCatConfig build() {
            return config;
        }
    }
}
