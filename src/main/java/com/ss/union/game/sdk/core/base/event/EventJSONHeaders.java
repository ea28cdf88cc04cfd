/*
 * Assembles the common JSON header attached to analytics events: package and OS facts, SDK and
 * environment versions, device and network details, plus identifiers and user data pushed in
 * through the update methods. One shared instance owns a single JSONObject that init fills and the
 * update methods keep writing into, and getJSONObject hands out that same object, so later writes
 * show through. init succeeds only when bd_did, install_id and device_brand are all present; init
 * never fills the first two itself, so they must be written through the update methods beforehand.
 * HeaderStore caches chosen values by key through SpUtils.
 */
package com.ss.union.game.sdk.core.base.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import app.util.NetworkChecker;
import app.util.MiuiChecker;
import app.util.SpUtils;
import app.util.SignatureHasher;
import app.util.StringUtils2;
import app.util.AppContext;
import app.util.NetworkUtils2;

import gamesdk.light.core.impl.base.event.log.store.EventLogger;
import gamesdk.light.core.impl.base.event.log.store.DeviceIdProvider;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件统计器的公共请求头信息
 *
 */
public class EventJSONHeaders {
    /**
     * 设备信息 header 的本地缓存
     */
    public static class HeaderStore {
        private HeaderStore() {
        }

        /**
         * Cache name shared by every HeaderStore read and write.
         */
        private static final String cacheName = "lg_event_header_stats";

        public static String get(String key) {
            return read(key);
        }

        public static void put(String key, String value) {
            write(key, value);
        }

        /**
         * Key for the last non-empty MAC value kept by resolveCachedValue.
         */
        private static final String macAddrKey = "mac_addr";

        /**
         * Passes an empty string as the default for missing keys.
         */
        private static String read(String key) {
            return SpUtils.getInstance(cacheName).getString(key, "");
        }

        private static void write(String key, String value) {
            SpUtils.getInstance(cacheName).putString(key, value);
        }
    }

    // 包配置相关
    private static final String packageKey = "package";
    private static final String channelKey = "channel";
    private static final String onlineAppIdKey = "online_appid";
    private static final String appVersionKey = "app_version";
    private static final String versionCodeKey = "version_code";
    private static final String displayNameKey = "display_name";

    private static final String localAppIdKey = "local_app_id";
    private static final String sdkVersionKey = "sdk_version";
    private static final String sdkVersionNameKey = "sdk_version_name";  // 投放sdk版本号
    private static final String sdkTypeKey = "sdk_type";
    private static final String environmentKey = "environment";  // "production"/"sandbox"
    private static final String adSdkVersionKey = "ad_sdk_version";    //穿山甲版本
    private static final String dyVersionKey = "dy_version";
    private static final String ttVersionKey = "tt_version";
    private static final String applogVersionKey = "applog_version";  //applog版本

    private static final String openIdKey = "open_id";          // 用户惟一标识
    private static final String accountTypeKey = "account_type"; // 用户登录方式
    private static final String isAdultKey = "is_adult";        // 是否成年

    private static final String languageKey = "language"; // 系统语言

    private static final String udidKey = "udid";
    private static final String deviceModelKey = "device_model";
    private static final String resolutionKey = "resolution";
    private static final String buildSerialKey = "build_serial";
    private static final String deviceBrandKey = "device_brand";
    private static final String displayDensityKey = "display_density"; // ldpi mdpi hdpi xhdpi xxhdpi xxxhdpi
    private static final String densityDpiKey = "density_dpi";
    private static final String carrierKey = "carrier";
    private static final String macKey = "mc";
    private static final String openUdidKey = "openudid";
    private static final String clientUdidKey = "clientudid";
    private static final String sigHashKey = "sig_hash";

    private static final String oaidKey = "oaid";           // 安全联盟认证标识符
    private static final String bdDidKey = "bd_did";
    private static final String installIdKey = "install_id";    // 投放SDK的安装ID

    @Deprecated
    private static final String aidKey = "aid";
    private static final String osKey = "os";
    private static final String osVersionKey = "os_version";
    private static final String osApiKey = "os_api"; // 当前手机sdk版本
    private static final String timezoneKey = "timezone";
    private static final String accessKey = "access";       // 当前网络类型
    private static final String romKey = "rom";             // ROM 型号信息

    public static EventJSONHeaders getInstance() {
        return instance;
    }

    /**
     * Shared, mutable header object; init and every update method write into it, and the reference
     * itself is never reassigned.
     */
    private volatile JSONObject headers = new JSONObject();
    /**
     * Result of the most recent init call; the update methods do not change it.
     */
    private volatile boolean initSuccess = false;

    /**
     * Created eagerly when the class loads; getInstance returns this object.
     */
    private static EventJSONHeaders instance = new EventJSONHeaders();

    private int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 获取初始化时的JsonObject参数
     *
     * @return 初始化时的JsonObject参数
     */
    public JSONObject getJSONObject() {
        // Returns the live object, not a copy, so callers see later updates, and anything they
        // change lands in the header.
        return headers;
    }

    public String getOpenUDID(Context context) {
        // Prefers the value written by collectDeviceInfo; when it is absent, for instance before
        // the SDK finished init, asks DeviceIdProvider directly.
        String openUdid = headers.optString(openUdidKey);
        if (!TextUtils.isEmpty(openUdid)) {
            return openUdid;
        } else {
            return DeviceIdProvider.getOpenUdid(context);
        }
    }

    /**
     * 直接强制覆盖某些配置
     */
    public static void setUnityParam(String key, String value) {
        // Writes through the shared instance, overwriting whatever init or another update put
        // under the same key.
        EventJSONHeaders.getInstance().update(key, value);
    }

    /**
     * 根据有无缓存选择是否更新新值
     * 如果传null且无缓存，则返回空字符串
     */
    private String resolveCachedValue(String nextValue, String headerId) {
        // Keeps the last non-empty value for headerId in HeaderStore: next empty with cache "a"
        // gives "a"; next "b" with cache "a" stores "b" and gives "b"; next "" with no cache gives
        // "".
        final String cache = HeaderStore.get(headerId);
        if (TextUtils.isEmpty(nextValue) && !TextUtils.isEmpty(cache)) {
            return cache;
        } else if (!TextUtils.isEmpty(nextValue) && !TextUtils.equals(nextValue, cache)) {
            HeaderStore.put(headerId, nextValue);
        }

        if (nextValue == null) {
            return "";
        } else {
            return nextValue;
        }
    }

    /**
     * 收集设备信息
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void collectDeviceInfo() {
        // Each group of fields sits in its own try, so a failure in one group does not stop the
        // others, while within a group an exception skips that group's remaining fields.
        final Context context = AppContext.getContext();

        // 设备相关设备信息的收集
        try {
            headers.put(osApiKey, Build.VERSION.SDK_INT);
            headers.put(deviceModelKey, Build.MODEL);

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            headers.put(displayDensityKey, getDensityBucket(context));
            headers.put(densityDpiKey, displayMetrics.densityDpi);
            // Height first, so a portrait screen 1080 wide and 2400 tall records "2400x1080".
            String screen = displayMetrics.heightPixels + "x" + displayMetrics.widthPixels;
            headers.put(resolutionKey, screen);
            // Lowercased copy that hasRequiredIds checks; the original casing is stored separately
            // under "brand" further down.
            headers.put(deviceBrandKey, Build.BRAND.toLowerCase());
            headers.put(buildSerialKey, Build.SERIAL);

        } catch (Exception ignore) {
        }


        try {
            //init device language
            String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();
            if (!StringUtils2.isEmpty(currentLanguage)) {
                headers.put(languageKey, currentLanguage);
            }
            // A non-empty fresh MAC replaces the cached one, and an empty result falls back to the
            // cache, so a value seen earlier is still reported.
            String macAddress = resolveCachedValue(NetworkUtils2.getMacAddress(), HeaderStore.macAddrKey);
            //init mac_address
            if (!StringUtils2.isEmpty(macAddress)) {
                headers.put(macKey, macAddress);
            }


            //init timezone, 限制在 -12 到 12 之间
            int rawOffset = TimeZone.getDefault().getRawOffset();
            // Raw offset only, without daylight saving, in whole hours truncated toward zero:
            // UTC+5:30 is 19800000 ms, which becomes 5.
            int timezoneFlying = rawOffset / (60 * 60 * 1000);
            if (timezoneFlying < -12) {
                timezoneFlying = -12;
            }

            if (timezoneFlying > 12) {
                timezoneFlying = 12;
            }
            headers.put(timezoneKey, timezoneFlying);

            //init access info
            String networkAccess = NetworkUtils2.getNetworkAccess();

            // A null access value leaves the key out.
            if (networkAccess != null) {
                headers.put(accessKey, networkAccess);
            }
        } catch (Exception ignore) {

        }

        // 隐私相关设备信息的收集
        String imei = null;
        String carrier = null;
        // 手机的IMEI信息
        try {
            // Fetched afresh in each try so IMEI and carrier failures stay independent; an
            // exception leaves that value null and its key unwritten.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert telephonyManager != null;

            // Throws when the phone-state permission is missing; the catch logs it and udid is
            // left out.
            imei = telephonyManager.getDeviceId();
        } catch (Exception e1) {
            imei = null;
            EventLogger.info("failed to get imei: " + e1.getMessage());
        }
        // 手机运营商信息
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert telephonyManager != null;
            carrier = telephonyManager.getNetworkOperatorName();
        } catch (Exception e1) {
            EventLogger.logWarning("failed to getNetworkOperatorName: ", e1);
        }
        // 手机 rom 信息
        StringBuilder romInfo = new StringBuilder();
        try {
            // When MiuiChecker reports true, the rom value gets a prefix in front of the
            // incremental build string.
            if (MiuiChecker.isMiui()) {
                romInfo.append("MIUI-");
            }
            romInfo.append(android.os.Build.VERSION.INCREMENTAL);
        } catch (Throwable t) {
        }

        String openUdid = DeviceIdProvider.getOpenUdid(context);
        String clientUdid = DeviceIdProvider.getClientUdid(context);
        try {
            // Only non-empty values are written, so absent identifiers leave no empty keys behind.
            if (!StringUtils2.isEmpty(imei)) {
                headers.put(udidKey, imei);
            }

            if (!StringUtils2.isEmpty(carrier)) {
                headers.put(carrierKey, carrier);
            }

            if (!StringUtils2.isEmpty(clientUdid)) {
                headers.put(clientUdidKey, clientUdid);
            }

            if (!StringUtils2.isEmpty(openUdid)) {
                headers.put(openUdidKey, openUdid);
            }

            String brand = Build.BRAND;
            if (!StringUtils2.isEmpty(brand)) {
                headers.put("brand", brand);
            }

            // romInfo stays empty only when the check threw or the build string was empty.
            if (romInfo.length() > 0) {
                String rom = romInfo.toString();
                headers.put(romKey, rom);
            }
        } catch (JSONException e) {
            EventLogger.logWarning("prepareUDID exception: ", e);
        }
    }

    /**
     * 初始化公共请求头
     */
    public boolean init() {

        // Order matters: package info first, and if that fails init returns false before anything
        // else runs; then device info, only after the SDK reports successful init; then SDK and
        // app info; then the required-id check.
        final Context context = AppContext.getContext();
        boolean isPackageInfoRequestSuccess = fillPackageInfo(headers, context);
        if (!isPackageInfoRequestSuccess) {
            EventLogger.logWarning("header初始化，请求必要的版本号信息失败", null);
            return false;
        }

        // When this is skipped, init does not fill device_brand, so unless an update put it there,
        // init returns false.
        if (LGSDKCore.isSdkInitSuccess()) {
            // 需要上层投放初始化信息才能完成的, 例如一系列标识符
            collectDeviceInfo();
        }


        initAppInfo();
        onInitComplete();

        // bd_did and install_id come only from updateDid, updateIid or update, never from init
        // itself.
        initSuccess = hasRequiredIds();
        if (!initSuccess) {
            EventLogger.logWarning("header初始化，请求必要参数did｜iid｜device_brand失败", null);
        } else {
            EventLogger.info("header初始化成功");
        }
        return initSuccess;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    private boolean hasRequiredIds() {
        // optString yields an empty string for missing keys, so absent and empty values fail
        // alike.
        boolean required = !TextUtils.isEmpty(headers.optString(bdDidKey))
                && !TextUtils.isEmpty(headers.optString(installIdKey))
                && !TextUtils.isEmpty(headers.optString(deviceBrandKey));
        return required;
    }

    private void onInitComplete() {
    }

    /**
     * 收集 包信息
     */
    private boolean fillPackageInfo(JSONObject aidInfo, Context context) {
        // A failure after the first puts, such as the package not being found, returns false but
        // leaves package, os and os_version already written.
        try {
            String packageName = context.getPackageName();
            aidInfo.put(packageKey, packageName);
            aidInfo.put(osKey, "Android");
            aidInfo.put(osVersionKey, Build.VERSION.RELEASE);

            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            aidInfo.put(appVersionKey, packageInfo.versionName);
            aidInfo.put(versionCodeKey, packageInfo.versionCode);

            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // A label that is not a string resource (labelRes 0) is skipped.
            if (applicationInfo != null && applicationInfo.labelRes > 0) {
                aidInfo.put(displayNameKey, context.getString(applicationInfo.labelRes));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getDensityBucket(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Each bucket runs from its platform constant up to the next one: 320 is not below 160,
        // 240 or 320 but is below 480, giving "xhdpi", and 400 lands there too.
        if (metrics.densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
            return "ldpi";
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_HIGH) {
            return "mdpi";
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            return "hdpi";
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
            return "xhdpi";
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_XXXHIGH) {
            return "xxhdpi";
        } else {
            return "xxxhdpi";
        }
    }

    /**
     * 投放SDK信息的初始化
     */
    private void initAppInfo() {
        // App id, channel, environment and version facts are written in one try; a JSONException
        // stops the remaining puts in that block but not the signature step.
        Context context = AppContext.getContext();
        try {
            headers.put(localAppIdKey, AppIdManager.lgAppID());
            headers.put(sdkTypeKey, "distribution_sdk");

            headers.put(channelKey, ConfigManager.AppConfig.appChannel());
            headers.put(sdkVersionKey, SDKVersion.LG_SDK_VERSION_CODE);
            headers.put(sdkVersionNameKey, SDKVersion.LG_SDK_VERSION_NAME);
            // Follows the same debug flag as LGUris: set gives sandbox, unset gives production.
            headers.put(environmentKey, LGUris.isReleaseEnv() ? "production" : "sandbox");

            headers.put(adSdkVersionKey, SDKVersion.SDK_VERSION_AD_PANGOLIN); //穿山甲版本
            headers.put(dyVersionKey, "0.0.1.3");
            headers.put(applogVersionKey, SDKVersion.SDK_VERSION_APPLOG); //applog版本
        } catch (JSONException e) {
            EventLogger.logError("initAppInfo fail:", e);
        }
        // sig_hash is added only when a network is available at the time.
        if (NetworkChecker.isNetworkAvailable(context)) {
            addSignatureHash(context);
        }
    }

    /**
     * Hashes only the first signature; a null array, an empty array or a null first entry adds
     * nothing, and a null hash is not written.
     */
    private void addSignatureHash(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length >= 1) {
                    Signature signature = signatures[0];
                    if (signature == null) {
                        return;
                    } else {
                        String signatureHash = SignatureHasher.hash(signature.toByteArray());
                        if (signatureHash != null) {
                            headers.put(sigHashKey, signatureHash);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            EventLogger.logWarning("failed to get package signature: ", e);
        }
    }

    /**
     * 更新JSON数据
     */
    public void update(String key, String value) {
        // Stores the value as a string, replacing any existing entry of any type under the key.
        try {
            headers.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One of the ids hasRequiredIds checks; setting it does not re-run init or change initSuccess.
     */
    public void updateDid(String did) {
        try {
            headers.put(bdDidKey, did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The other id hasRequiredIds checks; as with updateDid, only a later init call lets it count
     * toward initSuccess.
     */
    public void updateIid(String iid) {
        try {
            headers.put(installIdKey, iid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(String openId, String accountType, boolean isAdult) {
        // The adult flag is stored as 1 or 0, the same encoding updateDeviceAdultInfo uses; both
        // write the same key, so the last call wins.
        try {
            headers.put(openIdKey, openId);
            headers.put(accountTypeKey, accountType);
            headers.put(isAdultKey, isAdult ? 1 : 0);
        } catch (Exception ignore) {

        }
    }

    public void updateOnlineAppId(String onlineAppId) {
        try {
            headers.put(onlineAppIdKey, onlineAppId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateOaid(String oaid) {
        try {
            headers.put(oaidKey, oaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateDeviceAdultInfo(boolean isAdult) {
        try {
            headers.put(isAdultKey, isAdult ? 1 : 0);
        } catch (Exception ignore) {
        }

    }
}
