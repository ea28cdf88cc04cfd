/*
 * Stand-in for the ad SDK's entry (com.bytedance.sdk.openadsdk with mediation, can't be had): init
 * takes the host's config and reports success on the main thread, after which the manager and
 * the mediation manager are handed out; updateAdConfig merges the user data sent later. Init also
 * loads the app's mediation settings (as GMMediationAdSdk does), whose prices by ad type its ads report.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.mediation.IMediationManager;

import org.json.JSONObject;

public final class TTAdSdk {
    public static final String SDK_VERSION = "6.8.0.0-standin";
    /** Status and code the manager reports for a plugin it cannot fetch. */
    static final int PLUGIN_FETCH_FAILED = 1001;
    static final int PLUGIN_NOT_FOUND = 404;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initSuccess;
    private static volatile TTAdConfig config;
    private static volatile String publisherDid;
    /** The eCPM of each ad type as the app's mediation settings give it; none until they are loaded. */
    private static volatile JSONObject prices = new JSONObject();

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return SDK_VERSION;
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new AdNativeImpl(context);
        }

        @Override
        public void register(final TTPluginListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Bundle data = new Bundle();
                    data.putInt("code", PLUGIN_NOT_FOUND);
                    data.putString("package_name", listener.packageName());
                    listener.onPluginListener(PLUGIN_FETCH_FAILED, null, null, data);
                }
            });
        }
    };

    private static final IMediationManager MEDIATION_MANAGER = new IMediationManager() {
        @Override
        public void setPulisherDid(String did) {
            publisherDid = did;
        }

        @Override
        public String getPublisherDid() {
            if (publisherDid != null) {
                return publisherDid;
            }
            TTAdConfig c = config;
            return c == null || c.getMediationConfig() == null ? null : c.getMediationConfig().getPublisherDid();
        }
    };

    private TTAdSdk() {
    }

    /** Needs an app id; reports the result on the main thread. */
    public static void init(Context context, TTAdConfig adConfig, final InitCallback callback) {
        final boolean valid = context != null && adConfig != null
                && adConfig.getAppId() != null && !adConfig.getAppId().isEmpty();
        if (valid) {
            config = adConfig;
            final String backend = System.getProperty("noun.backend");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject loaded = GMMediationAdSdk.fetchSettings(backend, adConfig.getAppId()).optJSONObject("prices");
                    prices = loaded == null ? new JSONObject() : loaded;
                }
            }, "ttad-settings").start();
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                initSuccess = valid;
                if (callback == null) {
                    return;
                }
                if (valid) {
                    callback.success();
                } else {
                    callback.fail(4000, "app id is empty");
                }
            }
        });
    }

    /** The price the settings give an ad of that type; "0" where they give none. */
    static String priceOf(String ritType) {
        return prices.optString(ritType, "0");
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Null until init has succeeded. */
    public static TTAdManager getAdManager() {
        return initSuccess ? MANAGER : null;
    }

    public static IMediationManager getMediationManager() {
        return MEDIATION_MANAGER;
    }

    /** Takes the user data of a later config; the other options stay as set at init. */
    public static void updateAdConfig(TTAdConfig update) {
        TTAdConfig c = config;
        if (c != null && update != null && update.getData() != null) {
            c.setData(update.getData());
        }
    }
}
