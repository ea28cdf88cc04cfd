/*
 * Sets up the mediation ad SDK and keeps the device OAID it hands to that SDK. init stores the app
 * ID, loads ad settings and the bidding config, restores the saved OAID and listens for a fresh
 * one, then builds the network options and privacy settings from AdConfigManager and starts the
 * SDK. isInitialized turns true only when all of that finishes without an exception.
 */
package ad.mediation.bridge;

import android.util.Log;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

import ad.mediation.config.AdConfigManager;
import app.ads.slot.AdLogger;
import app.util.AppContext;
import app.util.SpUtils;
import app.util3.StringUtils;
import ad.config.AdRequestManager;

import java.util.HashMap;
import java.util.Map;

public class PangleInitializer {

    /**
     * Storage key under which the last received OAID is kept between launches.
     */
    private static final String OAID_KEY = "KEY_SP_OAID";

    private static boolean initialized;
    /**
     * Starts empty, is replaced by the stored value, and then by each OAID the listener receives.
     */
    private static String oaid = "";

    public static String appId;

    /**
     * The did is stored in the ad data, the data is handed to the SDK again, and the did is set as
     * the SDK's publisher did.
     */
    public static void syncDid(String did) {
        AdLogger.log("syncDidToAd to M-SDK");
        AdConfigManager.reportDid(did);
        AdConfigManager.setCustomData(AdConfigManager.getAdData());
        AdConfigManager.updateDidToMSdk(did);
    }

    public static void init(String appId, String appName, String did, boolean isDebug, String clientBiddingConfig) {
        PangleInitializer.appId = appId;
        AdConfigManager.init();
        // AdConfigManager.init runs first because the builders below read their values from it.
        AdRequestManager.parseConfig(clientBiddingConfig);

        // An OAID failure is logged but does not stop the SDK setup; the OAID then keeps whatever
        // value it had.
        try {
            loadOaid();
        } catch (Throwable e) {
            AdLogger.log("initTTAdSDK  initOaId," + e.getMessage());
            e.printStackTrace();
        }

        try {
            TTDownloader.inst(AppContext.getContext()).getDownloadConfigure().setDownloadCustomChecker(new IDownloadCustomChecker() {
                @Override
                public boolean isOpenUpgradeChecker() {
                    return true;
                }
            });
            GMPangleOption.Builder builder = new GMPangleOption.Builder()
                    .setIsPaid(AdConfigManager.isPaid())
                    .setAllowShowNotify(AdConfigManager.isAllowShowNotify())
                    .setAllowShowPageWhenScreenLock(AdConfigManager.isAllowShowPageWhenScreenLock())
                    .setIsUseTextureView(AdConfigManager.isUseTextureView());

            // Data, keywords and download network types are set only when present; otherwise the
            // builder is left as it is for them.
            if (!StringUtils.isEmpty(AdConfigManager.getAdData())) {
                builder.setData(AdConfigManager.getAdData());
            }
            if (!StringUtils.isEmpty(AdConfigManager.getKeywords())) {
                builder.setKeywords(AdConfigManager.getKeywords());
            }
            if (AdConfigManager.getDirectDownloadNetworkTypes() != null && AdConfigManager.getDirectDownloadNetworkTypes().length > 0) {
                builder.setDirectDownloadNetworkType(AdConfigManager.getDirectDownloadNetworkTypes());
            }

            // 个性化推荐开关的隐私配置
            GMPrivacyConfig privacyConfig = new GMPrivacyConfig() {
                @Override
                public String getDevOaid() {
                    // Read on each call, so an OAID that the listener delivers after init is
                    // returned from then on.
                    return getOaid();
                }

                @Override
                public boolean isLimitPersonalAds() {
                    // Personalised ads are limited only when the configured type is exactly "0";
                    // any other value, null included, allows them.
                    return "0".equals(AdConfigManager.getPersonalAdsType());
                }

                @Override
                public boolean isCanUsePhoneState() {
                    return false;
                }
            };
            Map<String, Object> extra = new HashMap<>();
            extra.put("eefo", GameOptionConfig.GameOption.OtherConfig.isDistribution());
            // Debug mode also turns on ad network test mode, since both settings take isDebug.
            GMAdConfig config = new GMAdConfig.Builder()
                    .setAppId(appId)
                    .setAppName(appName)
                    .setGroMoreExtra(extra)
                    .setPublisherDid(did)
                    .setDebug(isDebug)
                    .setOpenAdnTest(isDebug)
                    .setPangleOption(builder.build()) // 接入穿山甲平台的配置
                    .setPrivacyConfig(privacyConfig)
                    .build();
            GMMediationAdSdk.init(AppContext.getContext(), config);
            GMMediationAdSdk.startUp();
            AdLogger.log("initUnionAdSdkDone() -- done");
        } catch (Exception e) {
            AdLogger.log("initUnifyADSDKDone() exception:" + Log.getStackTraceString(e));
            // Returning here skips the flag below, so isInitialized stays false after a failed
            // setup.
            return;
        }

        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Returns the value it was given, so a caller can store and use it in one step.
     */
    public static String setOaid(String oaid) {
        PangleInitializer.oaid = oaid;
        return oaid;
    }

    private static void loadOaid() {
        // The stored value is used until the listener delivers a new OAID, which is then saved
        // under the same key for the next launch.
        oaid = SpUtils.getInstance().getString(OAID_KEY);
        AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String oaid) {
                PangleInitializer.setOaid(oaid);
                SpUtils.getInstance().putString(OAID_KEY, PangleInitializer.getOaid());
            }
        });
    }
}
