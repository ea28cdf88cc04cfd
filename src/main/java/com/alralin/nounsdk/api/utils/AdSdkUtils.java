/*
 * Finds out which ad SDK flavour is bundled by loading classes by name, treating a missing class
 * as absent. From that it answers version, init, mediation and plugin questions. Nothing is
 * cached, so each call probes again, and both Oppo class names count as Oppo.
 */
package com.alralin.nounsdk.api.utils;

import android.text.TextUtils;

import com.bykv.vk.openvk.TTVfConstant;
import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.lang.reflect.Method;

public class AdSdkUtils {
    private static final String OPEN_CLASS = "com.bytedance.sdk.openadsdk.TTAdNative";
    private static final String OPPO_CLASS = "com.ttshell.sdk.api.TTObNative";
    private static final String OPPO_3110_CLASS = "com.bykv.vk.openvk.TTVfNative";

    public static String getVersion() {
        String version = null;
        try {
            // When both flavours are present the VF manager's version wins; any Throwable, such as
            // a null manager, leaves the result null rather than empty.
            if (isExist(OPPO_3110_CLASS)) {
                version = TTVfSdk.getVfManager().getSDKVersion();
            } else if (isExist(OPEN_CLASS)) {
                version = TTAdSdk.getAdManager().getSDKVersion();
            } else {
                version = "";
            }
        } catch (Throwable err) {

        }
        return version;
    }

    public static boolean isAdSdkExist() {
        return isExist(OPEN_CLASS) || isExist(OPPO_CLASS) || isExist(OPPO_3110_CLASS);
    }

    private static boolean isExist(String clsName) {
        // Null or empty names count as absent.
        if(TextUtils.isEmpty(clsName)){
            return false;
        }
        try {
            // Only ClassNotFoundException is caught, so other linkage or initialisation errors
            // from Class.forName propagate.
            Class.forName(clsName);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isInitSuccess() {
        try {
            if (isExist(OPEN_CLASS)) {
                return TTAdSdk.isInitSuccess();
            } else if (isExist(OPPO_3110_CLASS)) {
                return TTVfSdk.isInitSuccess();
            } else if (isExist(OPPO_CLASS)) {
                return true;
            }
        } catch (Exception err) {

        }
        return false;
    }

    public static boolean isMediation() {
        try {
            // Mediation is detected by a declared method named useMediation on the config builder.
            Method[] methods = Class.forName("com.bytedance.sdk.openadsdk.TTAdConfig$Builder").getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals("useMediation")) {
                    return true;
                }
            }
        } catch (ClassNotFoundException e) {

        }
        return false;
    }

    public static boolean isOppo() {
        return isExist(OPPO_CLASS) || isExist(OPPO_3110_CLASS);
    }

    public static boolean isPluginSdk() {
        if(!AdSdkUtils.isAdSdkExist()){
            return false;
        }

        try {
            if(!isExist("com.bytedance.pangle.Zeus")){
                return false;
            }
            // Mediation skips the IS_P read; a null IS_P fails unboxing, lands in the catch and
            // gives false.
            if(isMediation()){
                return true;
            } if (isExist(OPEN_CLASS)) {
                return (Boolean) Reflector.on(TTAdConstant.class).field("IS_P").get();
            } else if (isOppo()) {
                return (Boolean) Reflector.on(TTVfConstant.class).field("IS_P").get();
            }
        } catch (Throwable err) {
            return false;
        }

        return false;
    }
}
