/*
 * Builds the map of common SDK parameters: platform, version, two app ids, server environment,
 * running environment and uid. Platform and version are read by reflection, with fixed fallbacks.
 */
package com.ss.union.game.sdk.core.base.utils;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import app.util.UidUtils;
import app.util.reflect.ReflectFactory;

import java.util.HashMap;
import java.util.Map;

public class LGSDKParam {

    /**
     * Public because LGUidDataUtil uses it as the key for the uid header, the request parameter
     * and the event header; the other keys are used only in commonParam.
     */
    public static final String KEY_SDK_PLATFORM_UID = "lg_sdk_platform_uid"; // 用户uid
    private static final String KEY_SDK_PLATFORM_KEY = "lg_sdk_real_platform"; // 渠道
    private static final String KEY_SDK_PLATFORM_VERSION_KEY = "lg_sdk_real_platform_version"; // 版本号
    private static final String KEY_SDK_PLATFORM_APPLOG_ID = "lg_sdk_platform_aid"; // 新渠道appid
    private static final String KEY_SDK_PLATFORM_OHAYOO_ID = "lg_sdk_platform_vid"; // 游戏id
    private static final String KEY_SDK_PLATFORM_SERVER_ENV = "lg_sdk_platform_server_env"; // 环境
    private static final String KEY_SDK_PLATFORM_RUNNING_ENV = "lg_sdk_platform_running_env"; // 运行环境

    public static Map<String, String> commonParam() {
        // A new map is built on every call, so a caller may change it without affecting others;
        // the running environment is always DEVICE.
        Map<String, String> map = new HashMap<>();
        map.put(KEY_SDK_PLATFORM_KEY, sdkPlatform());
        map.put(KEY_SDK_PLATFORM_VERSION_KEY, sdkVersion());
        map.put(KEY_SDK_PLATFORM_APPLOG_ID, AppIdManager.apAppID());
        map.put(KEY_SDK_PLATFORM_OHAYOO_ID, AppIdManager.lgAppID());
        map.put(KEY_SDK_PLATFORM_SERVER_ENV, LGUris.getServerEnv());
        map.put(KEY_SDK_PLATFORM_RUNNING_ENV, "DEVICE");
        map.put(KEY_SDK_PLATFORM_UID, UidUtils.getUid());
        return map;
    }

    private static String sdkPlatform() {
        try {
            // Any reflection failure, or a null or empty result, falls through to the default
            // Distribution_SDK.
            String ret = (String) ReflectFactory.onClass("com.ss.union.game.sdk.common.platform.a")
                    .call("platform").get();
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        } catch (Throwable ignore) {
        }

        return "Distribution_SDK";
    }

    private static String sdkVersion() {
        try {
            // Same lookup as sdkPlatform but calling version; a failure or an empty string yields
            // the fixed default 1021.
            String ret = (String) ReflectFactory.onClass("com.ss.union.game.sdk.common.platform.a")
                    .call("version").get();
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        } catch (Throwable ignore) {
        }

        return "1021";
    }
}
