/*
 * Drives the ad module through reflection on LGAdInit and LGAdManager by class name. init passes
 * the ad app id, app name, device id and debug flag, then keeps the ad side's device id in step
 * with later changes. The other methods read the SDK version or trigger preloading, and reflection
 * errors are logged, not thrown.
 */
package com.ss.union.game.sdk.core.base.component;

import android.util.Log;

import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import app.util.reflect.ReflectException;
import app.util.reflect.ReflectFactory;

public class TTAdComponent {
    private static final String CLASS_LG_AD_INIT = "com.ss.union.game.sdk.ad.LGAdInit";
    private static final String CLASS_LG_AD_MANAGER = "com.ss.union.game.sdk.ad.LGAdManager";

    /**
     * 获取聚合广告的广告平台SDK版本
     */
    public static String getSDKVersion() {
        String result = "";
        try {
            // Chains two reflective calls, getMediationAdService on LGAdManager and then
            // getSDKVersion on its result; on a ReflectException the empty string set above is
            // returned.
            result = (String) ReflectFactory.forClass(CLASS_LG_AD_MANAGER).call("getMediationAdService").call("getSDKVersion").get();
        } catch (ReflectException e) {
            LogCoreUtils.logInit("Ad component reflect exception. getSDKVersion()" + Log.getStackTraceString(e));
        }
        return result;
    }

    public static void init() {
        try {
            ReflectFactory.forClass(CLASS_LG_AD_INIT).call("init", AppIdManager.adAppID(), ConfigManager.AppConfig.appName(), AppLogManager.getInstance().getDid(), ConfigManager.AppConfig.isDebug());
        } catch (ReflectException e) {
            LogCoreUtils.logInit("Ad component reflect exception. init() " + Log.getStackTraceString(e));
        }
        // The listener is registered outside the try, so device-id changes are still forwarded
        // even when the init call failed.
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                syncDidToAd(did);
            }
        });
    }

    /**
     * 预加载广告SDK
     */
    public static void preloadAd() {
        try {
            ReflectFactory.forClass(CLASS_LG_AD_INIT).call("preloadAd");
        } catch (Throwable throwable) {
            LogCoreUtils.logInit("Ad component reflect exception. preloadAd() " + Log.getStackTraceString(throwable));
        }
    }

    /**
     * 同步did至广告平台
     */
    private static void syncDidToAd(String did) {
        try {
            ReflectFactory.forClass(CLASS_LG_AD_INIT).call("syncDidToAd", did);
        } catch (ReflectException e) {
            LogCoreUtils.logInit("Ad component reflect exception. syncDidToAd() " + Log.getStackTraceString(e));
        }
    }
}
