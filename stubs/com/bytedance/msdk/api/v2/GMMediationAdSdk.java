/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk) GMMediationAdSdk: holds the app's settings,
 * loads its configuration on startUp and tells the waiting GMSettingConfigCallbacks on the main thread.
 * The configuration comes from the stand-in server (POST /msdk/settings, when the noun.backend setting
 * points at one; else it is empty): the custom networks it names go to GMCustomAdnRegistry, which
 * starts their adapters by class name. Ads of this stand-in load only after init.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdnRegistry;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMMediationAdSdk {
    private static final String SDK_VERSION = "standin-1.0";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<GMSettingConfigCallback> CALLBACKS = new ArrayList<>();

    private static Context context;
    private static GMAdConfig config;
    private static GMPangleOption pangleOption;
    private static String publisherDid;
    private static volatile boolean initialized;
    private static volatile boolean configLoaded;

    public static void init(Context ctx, GMAdConfig adConfig) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = adConfig;
        if (adConfig != null) {
            pangleOption = adConfig.getPangleOption();
            publisherDid = adConfig.getPublisherDid();
        }
        initialized = true;
    }

    /** Starts the SDK: its configuration counts as loaded from the next main-thread turn on. */
    public static void startUp() {
        if (!initialized) {
            return;
        }
        final String backend = System.getProperty("noun.backend");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String appId = config == null || config.getAppId() == null ? "" : config.getAppId();
                final JSONObject settings = fetchSettings(backend, appId);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        GMCustomAdnRegistry.apply(context, settings);
                        onConfigLoaded();
                    }
                });
            }
        }, "msdk-settings").start();
    }

    /**
     * The mediation settings of the app from the server at backend (the noun.backend setting), or none
     * when it is unset, can't be reached or refuses.
     */
    public static JSONObject fetchSettings(String backend, String appId) {
        if (backend == null || backend.isEmpty()) {
            return new JSONObject();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(backend + "/msdk/settings").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("app_id=" + URLEncoder.encode(appId, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                JSONObject data = reply.optInt("code", -1) == 0 ? reply.optJSONObject("data") : null;
                return data == null ? new JSONObject() : data;
            }
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void onConfigLoaded() {
        configLoaded = true;
        List<GMSettingConfigCallback> waiting;
        synchronized (CALLBACKS) {
            waiting = new ArrayList<>(CALLBACKS);
        }
        for (GMSettingConfigCallback callback : waiting) {
            callback.configLoad();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(final GMSettingConfigCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (CALLBACKS) {
            CALLBACKS.add(callback);
        }
        if (configLoaded) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.configLoad();
                }
            });
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        synchronized (CALLBACKS) {
            CALLBACKS.remove(callback);
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** The extra info the mediation server assigns to the user; the stand-in has no server, so it is empty. */
    public static Map<String, Object> getGMSDKExtraInfo() {
        return new HashMap<>();
    }

    public static void setPulisherDid(String did) {
        publisherDid = did;
    }

    public static void updatePangleConfig(GMAdConfig adConfig) {
        if (adConfig != null && adConfig.getPangleOption() != null) {
            pangleOption = adConfig.getPangleOption();
        }
    }

    public static GMAdConfig getConfig() {
        return config;
    }
}
