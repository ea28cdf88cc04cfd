/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk) KsAdSDK: init records the app's config; its load
 * manager loads stand-in ads only after that.
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile SdkConfig config;
    private static volatile boolean personalRecommend = true;

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return sdkConfig != null;
    }

    static boolean isInitialized() {
        return config != null;
    }

    public static void setPersonalRecommend(boolean enabled) {
        personalRecommend = enabled;
    }

    public static KsLoadManager getLoadManager() {
        return isInitialized() ? LOAD_MANAGER : null;
    }
}
