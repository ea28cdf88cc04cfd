/*
 * Keeps one AppIdEntity built from an encoded secret app id and serves its ids to the rest of the
 * SDK, returning empty strings until one is loaded. init loads the secret from shared preferences,
 * or from the lg_app_id string resource on first run. syncAppId replaces it with a newer value and
 * stores that value in preferences for the next start. AppIdEntity decodes the secret with
 * CryptoUtils and reads each id from the resulting JSON.
 */
package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import app.util.CryptoUtils;
import app.util.ResourceUtils;
import app.util.SpUtils;

import org.json.JSONObject;

/*
 * @Description: AppId管理类
 */
public class AppIdManager {
    public static final String SP_NAME_FOR_APP_ID = "game_applog_stats";
    public static final String KEY_APP_ID_IN_SP = "appID";
    public static final String KEY_LG_APP_ID = "lg_app_id";
    /**
     * Replaced as a whole and never mutated, so a reader sees either the old or the new set of
     * ids; volatile lets unsynchronized getters such as wxAppId see the latest instance.
     */
    private static volatile AppIdEntity appIdEntity;

    public synchronized static String adAppID() {
        if (appIdEntity != null) {
            // Can be empty even when an entity is loaded, because optString returns an empty
            // string for a key missing from the decoded JSON.
            return appIdEntity.mAdAppID;
        } else {
            return "";
        }
    }

    public synchronized static String apAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mApAppID;
        } else {
            return "";
        }
    }

    public synchronized static String appLogScheme() {
        if (appIdEntity != null) {
            return appIdEntity.mAppLogScheme;
        } else {
            return "";
        }
    }

    public synchronized static String dyAppKey() {
        if (appIdEntity != null) {
            return appIdEntity.mDyAppKey;
        } else {
            return "";
        }
    }

    public synchronized static String dyPlatformAppId() {
        if (appIdEntity != null) {
            return appIdEntity.mDyPlatformAppId;
        } else {
            return "";
        }
    }

    public synchronized static String lgAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mLgAppID;
        } else {
            return "";
        }
    }

    public synchronized static boolean notDyLogin() {
        // True whenever the dy key is empty, either because no entity is loaded or because its
        // JSON has no dy_appID entry.
        return TextUtils.isEmpty(dyAppKey());
    }

    public synchronized static String secretAppId() {
        if (appIdEntity != null) {
            return appIdEntity.mSecretAppID;
        } else {
            return "";
        }
    }

    public static String sdkAid() {
        return "SDK_AID_PLACEHOLDER";
    }

    public static String sdkDemoAid() {
        return "SDK_DEMO_AID_PLACEHOLDER";
    }

    public synchronized static String ttAppKey() {
        if (appIdEntity != null) {
            return appIdEntity.mTtAppKey;
        } else {
            return "";
        }
    }

    public static String wxAppId() {
        if (appIdEntity != null) {
            return appIdEntity.mWxAppId;
        }
        return "";
    }

    public static String wxPlatformId() {
        if (appIdEntity != null) {
            return appIdEntity.mWxPlatformId;
        }
        return "";
    }

    public synchronized static void syncAppId(String secretAppId) {
        if (TextUtils.isEmpty(secretAppId)) {
            return;
        }
        // The headers are updated before the equality check, so they receive the value even when
        // the cached entity already matches.
        EventJSONHeaders.getInstance().updateOnlineAppId(secretAppId);
        if (appIdEntity != null && secretAppId.equals(appIdEntity.mSecretAppID)) {
            return;
        } else {
            try {
                // If decoding or JSON parsing fails, the constructor throws and the catch swallows
                // it, leaving the previous entity and the stored preference unchanged.
                AppIdEntity appIdEntity = new AppIdEntity(secretAppId);
                AppIdManager.appIdEntity = appIdEntity;
                SpUtils.getInstanceWithMode(SP_NAME_FOR_APP_ID, 0).putString(KEY_APP_ID_IN_SP, secretAppId);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * 从sp缓存中读取AppId本地初始化
     */
    public synchronized static void init() {
        try {
            String secretAppId = null;
            // Records that the secret came from resources, so it is saved to preferences only in
            // that case and a stored value is never overwritten here.
            boolean read_from_string_xml = false;

            SpUtils spUtils = SpUtils.getInstanceWithMode(SP_NAME_FOR_APP_ID, 0);
            if (spUtils != null) {
                secretAppId = spUtils.getString(KEY_APP_ID_IN_SP, "");
            }
            if (TextUtils.isEmpty(secretAppId)) {
                secretAppId = ResourceUtils.getString(KEY_LG_APP_ID);
                read_from_string_xml = true;
            }
            if (TextUtils.isEmpty(secretAppId)) {
                LogCoreUtils.logInit("secretAppId is null，please check 【lg_app_id】in string.xml ");
            } else {
                // A secret that fails to decode throws from the constructor and is logged by the
                // outer catch, leaving appIdEntity as it was.
                appIdEntity = new AppIdEntity(secretAppId);
                if (read_from_string_xml) {
                    spUtils.putString(KEY_APP_ID_IN_SP, secretAppId);
                }
            }
        } catch (Throwable t) {
            LogCoreUtils.logInit("AppIdManager init Error " + Log.getStackTraceString(t));
        }
    }

    /**
     * AppId管理实体类
     */
    public static final class AppIdEntity {
        private static final String KEY_AD_APP_ID = "ad_appID";
        private static final String KEY_AP_APP_ID = "ap_appID";
        private static final String KEY_DY_APP_ID = "dy_appID";
        private static final String KEY_DY_PLATFORM_APP_ID = "douyin_platform_app_id";
        private static final String KEY_TT_APP_ID = "tt_appID";
        /**
         * This nested constant hides the outer KEY_LG_APP_ID: inside AppIdEntity it names the JSON
         * key appID, not the lg_app_id resource.
         */
        private static final String KEY_LG_APP_ID = "appID";
        private static final String KEY_APP_LOG_SCHEME = "applog_schema_url";
        // 微信登录的appid
        private static final String KEY_WX_APP_ID = "wx_app_id";
        private static final String KEY_WX_PLATFORM_ID = "wx_platform_app_id";
        // LG AppId
        public String mLgAppID;
        // AD AppId
        public String mAdAppID;
        // 抖音平台AppID
        public String mDyPlatformAppId;
        // AP AppId
        public String mApAppID;
        // DY Key
        public String mDyAppKey;
        // TT Key
        public String mTtAppKey;
        // 加密过的未解密的AppID
        private String mSecretAppID;
        // AppLog Schema
        public String mAppLogScheme;
        public String mWxAppId;
        public String mWxPlatformId;

        /**
         * The raw secret is kept before decoding, and any failure is rethrown so no partly filled
         * entity reaches a caller; keys missing from the JSON become empty strings.
         */
        public AppIdEntity(String secretAppId) throws Throwable {
            try {
                mSecretAppID = secretAppId;
                String appIdEntityStr = CryptoUtils.decode(secretAppId);
                JSONObject jsonObject = new JSONObject(appIdEntityStr);
                mLgAppID = jsonObject.optString(KEY_LG_APP_ID);
                mApAppID = jsonObject.optString(KEY_AP_APP_ID);
                mAdAppID = jsonObject.optString(KEY_AD_APP_ID);
                mDyAppKey = jsonObject.optString(KEY_DY_APP_ID);
                mTtAppKey = jsonObject.optString(KEY_TT_APP_ID);
                mDyPlatformAppId = jsonObject.optString(KEY_DY_PLATFORM_APP_ID);
                mAppLogScheme = jsonObject.optString(KEY_APP_LOG_SCHEME);
                mWxAppId = jsonObject.optString(KEY_WX_APP_ID);
                mWxPlatformId = jsonObject.optString(KEY_WX_PLATFORM_ID);
            } catch (Throwable t) {
                throw t;
            }
        }
    }
}
