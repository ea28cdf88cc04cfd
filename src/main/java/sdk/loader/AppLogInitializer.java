/*
 * Starts the event-logging client and keeps shared request parameters in line with the ids it
 * reports. init starts the client with the app id and channel, registers an id listener and an
 * OAID listener, and syncs the app id from a string resource. On each id change, did and iid are
 * stored in the event headers, device parameters for network calls are rewritten, common params
 * are copied into the client's headers, a resume is sent for the current activity, and then the
 * caller's listener is called. The public refresh, sync and notify methods are thin entry points
 * for the same private steps.
 */
package sdk.loader;

import android.app.Activity;
import android.text.TextUtils;

import app.net3.ApiFacade;
import app.util.ActivityUtils;
import app.util.AppContext;
import app.util.DeviceInfo;
import app.util.ResourceUtils;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.Map;

import sdk.constants.SdkConstants;

/**
 * AppLog相关初始化
 */
public class AppLogInitializer {

    /**
     * 重新提交设备数据
     */
    public static void refreshDeviceParams() {
        applyDeviceParams();
    }

    public static void init(final AppLogIdUpdateListener idUpdateListener) {
        AppLogManager.getInstance().init(AppContext.getContext(), AppIdManager.apAppID(), ConfigManager.AppConfig.appChannel(), true);
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                // 保存至EventJSONHeaders
                EventJSONHeaders.getInstance().updateDid(did);
                EventJSONHeaders.getInstance().updateIid(iid);
                refreshDeviceParams();
                syncCommonHeaders();
                // 重新resume
                notifyResume();
                // The caller's listener runs last, after shared parameters and headers already
                // hold the new ids; a null listener is skipped.
                if (idUpdateListener != null) {
                    idUpdateListener.onIdChanged(did, iid);
                }
            }
        });
        AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String oaid) {
                // The OAID goes only into the event headers, not into the network parameters.
                EventJSONHeaders.getInstance().updateOaid(oaid);
            }
        });
        // 同步aid
        AppIdManager.syncAppId(ResourceUtils.getStringByName(AppContext.getContext(),
                "lg_app_id", ""));
    }


    public static void syncCommonHeaders() {
        applyCommonHeaders();
    }

    /**
     * 向AppLog发送onResume
     */
    public static void notifyResume() {
        sendAppLogResume();
    }


    /**
     * Copies each entry of LGSDKParam.commonParam into the client's common headers, then sets
     * csj_attribution to "1". Any failure is silently ignored, so headers may be only partly
     * applied.
     */
    private static void applyCommonHeaders() {
        try {
            // 公共部分
            Map<String, String> params = LGSDKParam.commonParam();
            // With a null or empty map, the copy is skipped but csj_attribution is still set.
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                    if (stringStringEntry != null) {
                        AppLogHeaderHelper.setCommonHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
                    }
                }
            }
            AppLogHeaderHelper.setCommonHeader("csj_attribution", "1");
        } catch (Throwable e) {
        }
    }


    /**
     * 提交一些基础信息
     */
    private static void applyDeviceParams() {
        // did and iid are read again from the client here, not taken from the event headers.
        ApiFacade.putParam("iid", AppLogManager.getInstance().getIid());
        ApiFacade.putParam("aid", AppIdManager.apAppID());
        ApiFacade.putParam("app_id", AppIdManager.lgAppID());
        ApiFacade.putParam("channel", ConfigManager.AppConfig.appChannel());
        ApiFacade.putParam("bd_did", AppLogManager.getInstance().getDid());
        // bd_did and device_id carry the same did, and app_version and version_name the same
        // version name.
        ApiFacade.putParam("device_id", AppLogManager.getInstance().getDid());
        ApiFacade.putParam("utm_campaign", "open");
        ApiFacade.putParam("utm_medium", "sdk");
        ApiFacade.putParam("sdk_version", SdkConstants.VERSION_CODE + "");
        ApiFacade.putParam("sdk_version_name", SdkConstants.VERSION_NAME);
        ApiFacade.putParam("sdk_type", "distribution_sdk");
        // Each client key is sent only when non-empty; with an empty key, no putParam call is made
        // for it.
        if (!TextUtils.isEmpty(AppIdManager.dyAppKey())) {
            ApiFacade.putParam("client_key_douyin", AppIdManager.dyAppKey());
        }
        if (!TextUtils.isEmpty(AppIdManager.ttAppKey())) {
            ApiFacade.putParam("client_key", AppIdManager.ttAppKey());
        }
        ApiFacade.putParam("app_name", ConfigManager.AppConfig.appName());
        ApiFacade.putParam("app_name_display", DeviceInfo.getAppDisplayName());
        ApiFacade.putParam("package", DeviceInfo.getPackageName());
        ApiFacade.putParam("version_code", DeviceInfo.getVersionCode() + "");
        ApiFacade.putParam("app_version", DeviceInfo.getVersionName());
        ApiFacade.putParam("version_name", DeviceInfo.getVersionName());
        ApiFacade.putParam("device_platform", "android");
        ApiFacade.putParam("device_type", DeviceInfo.getBrand());
        ApiFacade.putParam("device_brand", DeviceInfo.getBrand());
        ApiFacade.putParam("device_model", DeviceInfo.getModel());
        ApiFacade.putParam("os_api", DeviceInfo.getOsApi() + "");
        ApiFacade.putParam("os_version", DeviceInfo.getOsVersion());
        String uuid = DeviceInfo.getUuid();
        // uuid follows the same rule: an empty value makes no call.
        if (!TextUtils.isEmpty(uuid)) {
            ApiFacade.putParam("uuid", uuid);
        }
    }

    /**
     * 向AppLog发送onResume事件
     */
    private static void sendAppLogResume() {
        // Errors are printed, not thrown, so a failure here cannot break the id-change callback
        // that calls notifyResume.
        try {
            LogCoreUtils.logInit("---------------LG AppLogOnResume--------------");
            Activity activity = ActivityUtils.getCurrentActivity();
            // With no current activity, no resume is sent.
            if (activity != null) {
                AppLog.onResume(activity);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
