/*
 * Holds two mediation flags that are fixed once built: a Builder collects both booleans, each
 * false unless set, and build copies them into a new AdConfig whose getters only read them.
 */
package com.bytedance.alralin.reward.api;

/**
 * 广告相关配置
 */
public class AdConfig {

    /**
     * Written only by Builder.build, which can reach this private field because Builder is nested;
     * a config made with new AdConfig() reports false for both flags.
     */
    private boolean isMediationSdk = false;
    private boolean useMediation = false;


    public boolean isMediationSdk() {
        return isMediationSdk;
    }

    public boolean isUseMediation() {
        return useMediation;
    }

    public static class Builder {
        private boolean isMediationSdk = false;
        private boolean useMediation = false;

        /**
         * @param isMediationSdk 是否为聚合sdk
         */
        public Builder isMediationSdk(boolean isMediationSdk) {
            this.isMediationSdk = isMediationSdk;
            return this;
        }

        /**
         * @param useMediation 是否使用聚合
         */
        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }


        /**
         * Each call makes a new AdConfig, so later changes to the Builder do not reach configs
         * already built.
         */
        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.isMediationSdk = isMediationSdk;
            config.useMediation = useMediation;
            return config;
        }

    }

}
