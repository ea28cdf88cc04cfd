package com.bytedance.ug.sdk.alvenix.api.depend;

/**
 * The host's say over the SDK's ads; by default it lets them all show.
 */
public interface IAlveNixCommonAdConfig {

    /**
     * Whether the host keeps an interstitial (screen) ad from showing.
     */
    default boolean onInterceptScreenAd() {
        return false;
    }
}
