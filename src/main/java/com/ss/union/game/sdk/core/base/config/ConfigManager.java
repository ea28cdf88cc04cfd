/*
 * Holds app settings read from string and boolean resources in AppConfig, and a client bidding
 * configuration in AdConfig kept both in memory and in shared preferences. AppConfig getters
 * return the field defaults until init runs parse. AdConfig loads from preferences on first read
 * and is overwritten whenever a response carrying ad_config.bidding_conf is parsed.
 */
package com.ss.union.game.sdk.core.base.config;

import app.util.ResourceUtils;
import app.util.SpUtils;
import app.util.log.Logger;

import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = "ConfigManager";

    /**
     * app配置信息
     */
    public static final class AppConfig {
        // app 渠道信息
        private static String mChannel = "";
        // app 名字 配置在string.xml
        private static String mAppName = "";
        // 是否是debug环境
        private static boolean mIsDebug = false;
        // AppLog Schema
        private static String mAppLogSchema = "";
        private static String mAppCompanyName = "";
        private static String mAppCompanyRegisterAddress = "";
        private static String mAppPrivacyUpdateTime = "";
        private static String mAppPrivacyValidTime = "";
        private static String mLoggerPrefix = "LG_LOGGER";
        private static boolean mUseTextureView = false;
        private static boolean mIsOpenNoNetworkWindow = true;
        private static String mWxAppId = "";
        private static String mWxPlatformId = "";

        public static String appChannel() {
            return mChannel;
        }

        public static String appName() {
            return mAppName;
        }

        public static boolean isDebug() {
            return mIsDebug;
        }

        public static String appLogSchema() {
            return mAppLogSchema;
        }

        public static String loggerPrefix() {
            return mLoggerPrefix;
        }

        public static String appCompanyName() {
            return mAppCompanyName;
        }

        public static String appCompanyRegisterAddress() {
            return mAppCompanyRegisterAddress;
        }

        public static String appPrivacyUpdateTime() {
            return mAppPrivacyUpdateTime;
        }

        public static String appPrivacyValidTime() {
            return mAppPrivacyValidTime;
        }

        public static boolean isOpenNoNetworkWindow() {
            return mIsOpenNoNetworkWindow;
        }

        /**
         * 是否使用TextureView
         */
        public static boolean isUseTextureView() {
            return mUseTextureView;
        }

        public static String wxAppId() {
            return mWxAppId;
        }

        public static String wxPlatformId() {
            return mWxPlatformId;
        }

        /**
         * 读取配置
         */
        private static void parse() {
            // Each current field value is passed as the resource default, so a missing resource
            // keeps the value already held, and calling init again keeps earlier values for
            // resources that are still absent.
            mChannel = ResourceUtils.getStringWithDefault("lg_app_channel", mChannel);
            mAppName = ResourceUtils.getStringWithDefault("lg_app_name_v2", mAppName);
            mIsDebug = ResourceUtils.getBoolean("lg_debug_switch", mIsDebug);
            mAppLogSchema = ResourceUtils.getStringWithDefault("lg_applog_scheme", mAppLogSchema);
            mLoggerPrefix = ResourceUtils.getStringWithDefault("lg_logger_prefix", mLoggerPrefix);
            mUseTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", mUseTextureView);
            mIsOpenNoNetworkWindow = ResourceUtils.getBoolean("lg_no_network_window_enable", mIsOpenNoNetworkWindow);
            mWxAppId = ResourceUtils.getStringWithDefault("lg_wx_appid", mWxAppId);
            mWxPlatformId = ResourceUtils.getStringWithDefault("lg_wx_platform_id", mWxPlatformId);
        }
    }

    public static final class AdConfig {
        private static String clientBiddingConfig = null;

        public static String getClientBiddingConfig() {
            // The first read fills the field from the CBConfig preference, or with an empty string
            // when nothing is stored; once the field is non-null it is never read from preferences
            // again.
            if (clientBiddingConfig == null) {
                Logger.debug(TAG, "ClientBidingAD getClientBiddingConfig from cache");
                // An empty string is cached as well, so from then on only parseClientBiddingConfig
                // changes the value.
                clientBiddingConfig = getSp().getString("CBConfig", "");
            }
            return clientBiddingConfig;
        }

        private static SpUtils getSp() {
            return SpUtils.getInstance("lg_ad_config_client_bidding");
        }

        public static void parse(JSONObject obj) {
            if (obj == null) {
                return;
            }
            JSONObject adConfig = obj.optJSONObject("ad_config");
            if (adConfig == null) {
                return;
            }
            parseClientBiddingConfig(adConfig);
        }

        private static void parseClientBiddingConfig(JSONObject adConfig) {
            JSONObject bidding_conf = adConfig.optJSONObject("bidding_conf");
            if (bidding_conf != null) {
                // Stored as the object's JSON text both in memory and under the same CBConfig key
                // that getClientBiddingConfig reads, so it survives restarts; a response without
                // bidding_conf leaves both copies unchanged.
                clientBiddingConfig = bidding_conf.toString();
                getSp().putString("CBConfig", clientBiddingConfig);
            }
        }
    }

    /**
     * Must run before the AppConfig getters are used, or they return the defaults declared above;
     * it does not touch AdConfig.
     */
    public synchronized static void init() {
        AppConfig.parse();
    }
}
