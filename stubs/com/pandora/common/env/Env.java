/*
 * Stand-in for the video SDK's environment (com.pandora.common.env.Env, can't be had): the app's
 * context, id, name, region and device-id source, as the host sets them up with setupSDKEnv.
 */
package com.pandora.common.env;

import android.content.Context;

import sdk.video.core.common.applog.DeviceIdCallback;

public final class Env {
    private static Context applicationContext;
    private static String appId;
    private static String appName;
    private static String appRegion;
    private static AppLogClient appLogClient;

    private Env() {
    }

    /** The device id source the video settings wait on. */
    public interface AppLogClient {
        String getDeviceId();

        void addDeviceIdCallback(DeviceIdCallback callback);
    }

    public static void setupSDKEnv(Context context, String id, String name, String region, AppLogClient client) {
        applicationContext = context == null ? null : context.getApplicationContext();
        appId = id;
        appName = name;
        appRegion = region;
        appLogClient = client;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getAppID() {
        return appId;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getAppRegion() {
        return appRegion;
    }

    public static AppLogClient getAppLogClient() {
        return appLogClient;
    }
}
