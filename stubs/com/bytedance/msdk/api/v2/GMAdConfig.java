/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMAdConfig: the app's settings handed to
 * GMMediationAdSdk.init / updatePangleConfig.
 */
package com.bytedance.msdk.api.v2;

import java.util.HashMap;
import java.util.Map;

public class GMAdConfig {
    private final String appId;
    private final String appName;
    private final String publisherDid;
    private final boolean debug;
    private final boolean openAdnTest;
    private final Map<String, Object> groMoreExtra;
    private final GMPangleOption pangleOption;
    private final GMPrivacyConfig privacyConfig;

    private GMAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        publisherDid = b.publisherDid;
        debug = b.debug;
        openAdnTest = b.openAdnTest;
        groMoreExtra = b.groMoreExtra;
        pangleOption = b.pangleOption;
        privacyConfig = b.privacyConfig;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPublisherDid() {
        return publisherDid;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isOpenAdnTest() {
        return openAdnTest;
    }

    public Map<String, Object> getGroMoreExtra() {
        return groMoreExtra;
    }

    public GMPangleOption getPangleOption() {
        return pangleOption;
    }

    public GMPrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private String publisherDid;
        private boolean debug;
        private boolean openAdnTest;
        private Map<String, Object> groMoreExtra = new HashMap<>();
        private GMPangleOption pangleOption;
        private GMPrivacyConfig privacyConfig;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setPublisherDid(String did) {
            this.publisherDid = did;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            this.openAdnTest = openAdnTest;
            return this;
        }

        public Builder setGroMoreExtra(Map<String, Object> extra) {
            this.groMoreExtra = extra == null ? new HashMap<String, Object>() : new HashMap<>(extra);
            return this;
        }

        public Builder setPangleOption(GMPangleOption option) {
            this.pangleOption = option;
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(this);
        }
    }
}
