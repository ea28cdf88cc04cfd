/*
 * Detects the bundled ad SDK flavour by probing classes in a fixed priority order and keeps the
 * answer in a static field.
 */
package com.alralin.nounsdk.api.utils;

import java.lang.reflect.Method;

/**
 * @desc 广告 类型
 */
public class AdTypeUtils {
    private static AdSdkType adSdkType = AdSdkType.NONE;

    private static AdSdkType checkAdSdkType() {
        try {
            // The order sets priority: the mediation builder method, then the game SDK core class,
            // then the open class, then the VF class, and the first match wins.
            Method[] methods = Class.forName("com.bytedance.sdk.openadsdk.TTAdConfig$Builder").getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals("useMediation")) {
                    return AdSdkType.MEDIATION;
                }
            }
        } catch (ClassNotFoundException e) {

        }
        try {
            Class.forName("com.ss.union.game.sdk.core.LGSDKCore");
            return AdSdkType.OHAYOO;
        } catch (ClassNotFoundException e) {
        }

        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            return AdSdkType.OPEN;
        } catch (ClassNotFoundException e) {
        }

        try {
            Class.forName("com.bykv.vk.openvk.TTVfNative");
            return AdSdkType.OPPO;
        } catch (ClassNotFoundException ex) {
        }

        return AdSdkType.NONE;
    }

    public static AdSdkType getAdType() {
        // NONE doubles as "not yet checked", so an app with no SDK probes again on every call,
        // while any other result is kept.
        if (adSdkType == AdSdkType.NONE) {
            adSdkType = checkAdSdkType();
        }
        return adSdkType;
    }
}
