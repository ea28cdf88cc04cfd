/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad.sdk) SdkConfig: the app's id and key for KsAdSDK.init.
 */
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final String appKey;

    private SdkConfig(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
    }

    public static class Builder {
        private String appId;
        private String appKey;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
