package com.bytedance.ug.sdk.alvenix.api;

/**
 * The reward SDK's version. It ships in the app, with no separate plugin, so the plugin version
 * is the SDK's own.
 */
public class AlveNixSDK {

    public static final String VERSION_NAME = "3.0.0";

    public static final String VERSION_NAME_SHORT = "3.0";

    public static final int VERSION_CODE = 300020;

    public static int getPluginVersionCode() {
        return VERSION_CODE;
    }

    public static String getPluginVersionName() {
        return VERSION_NAME;
    }

    public static String getPluginVersionNameShort() {
        return VERSION_NAME_SHORT;
    }
}
