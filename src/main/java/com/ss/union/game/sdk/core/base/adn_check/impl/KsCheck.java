/*
 * Intercepts the KS ad SDK to learn the placement ids it loads. hook replaces the SDK entry
 * class's static fields whose type has the simple name IKsAdSDK with a proxy. That proxy wraps the
 * manager returned by getAdManager in a second proxy, which forwards every call and reports
 * interstitial, full-screen and reward loads to the callback. Version and app id are read through
 * static getters on the SDK class and cached after the first success.
 */
package com.ss.union.game.sdk.core.base.adn_check.impl;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnCheckCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdNetInfo;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdNetType;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdType;
import com.ss.union.game.sdk.core.base.adn_check.entity.RitIdCheckResult;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheck;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * @description: 快手广告网络检测
 */
public class KsCheck implements IAdnCheck<RitIdCheckResult> {

    private final AdNetInfo adNetInfo = new AdNetInfo();

    private static final String CLASS_KS_AD_SDK = "com.kwad.sdk.api.KsAdSDK";
    /**
     * Matched on the simple name only, so a field of any type with this name qualifies, whatever
     * its package.
     */
    private static final String CLASS_I_KS_AD_SDK = "IKsAdSDK";

    private static final String METHOD_GET_SDK_VERSION = "getSDKVersion";
    private static final String METHOD_GET_APP_ID = "getAppId";

    private final static String METHOD_KS_AD_MANAGER = "getAdManager";
    private final static String METHOD_INTERSTITIAL_AD = "loadInterstitialAd";
    private static final String METHOD_REWARD_VIDEO_AD = "loadRewardVideoAd";
    private static final String METHOD_FULLSCREEN_VIDEO_AD = "loadFullScreenVideoAd";
    private static final String METHOD_GET_POS_ID = "getPosId";

    private String adnVersion;
    private String appId;

    private Object objKsAdLoadManager;
    private Object ksAdSdkObj;
    /**
     * Both proxies are built once: the first callback given is the one every later sighting
     * reports to, and each proxy wraps only the first object it was given.
     */
    private Object ksAdProxyObj;

    public KsCheck() {
        adNetInfo.adnType = AdNetType.KS;
    }

    private final String getAdnVersion() {
        // A null field means not resolved yet or a failed lookup, so the reflection is tried again
        // on the next call.
        if (adnVersion == null) {
            try {
                Class<?> sdkStatusCls = Class.forName(CLASS_KS_AD_SDK);
                Method methodGetVersion = sdkStatusCls.getMethod(METHOD_GET_SDK_VERSION);
                adnVersion = (String) methodGetVersion.invoke(sdkStatusCls);
            } catch (Throwable e) {
                LogCoreUtils.log(e.toString());
            }
        }

        return adnVersion;
    }

    private final String getAppId() {
        // Same caching as the version: it stays null and is retried while the SDK class or getter
        // is missing.
        if (appId == null) {
            try {
                Class<?> sdkStatusCls = Class.forName(CLASS_KS_AD_SDK);
                Method methodGetAppId = sdkStatusCls.getMethod(METHOD_GET_APP_ID);
                appId = (String) methodGetAppId.invoke(sdkStatusCls);
            } catch (Throwable e) {
                LogCoreUtils.log(e.toString());
            }
        }

        return appId;
    }

    private Object getKsAdProxyObject(final Object obj,
                                      final AdnCheckCallback<RitIdCheckResult> checkCallback) {
        if (ksAdProxyObj == null) {
            // Interfaces come from the manager's concrete class, and only those it declares
            // directly are implemented by the proxy.
            ksAdProxyObj = Proxy.newProxyInstance(obj.getClass().getClassLoader(),
                    obj.getClass().getInterfaces(),
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            // The real manager runs first and its result is returned unchanged, so
                            // loading behaves as before.
                            Object result = method.invoke(obj, args);
                            switch (method.getName()) {
                                // Interstitial and full-screen loads are both reported as
                                // interstitialfull.
                                case METHOD_INTERSTITIAL_AD:
                                    notifyHookSuccess(AdType.interstitialfull,args);
                                    break;
                                case METHOD_REWARD_VIDEO_AD:
                                    notifyHookSuccess(AdType.reward,args);
                                    break;
                                case METHOD_FULLSCREEN_VIDEO_AD:
                                    notifyHookSuccess(AdType.interstitialfull,args);
                                    break;
                            }
                            return result;
                        }

                        private long getRitId(Object[] args) {
                            // The placement comes from getPosId on the first argument, which must
                            // return a long; no arguments give 0, and a failed lookup calls
                            // onFailure but still returns 0, so a result with placement 0 follows.
                            if (args == null || args.length == 0) return 0;
                            long ritId = 0;
                            try {

                                Object objScene = args[0];
                                ritId = (long) objScene.getClass()
                                        .getMethod(METHOD_GET_POS_ID)
                                        .invoke(objScene);
                            } catch (Exception e) {
                                checkCallback.onFailure("getRitId exception : " + e.getMessage());
                            }

                            return ritId;
                        }

                        private void notifyHookSuccess(AdType adType, Object[] args) {
                            try {
                                // Example: getPosId returning 1234567 becomes the string
                                // "1234567"; a failed lookup gives "0".
                                String ritId = String.valueOf(getRitId(args));
                                RitIdCheckResult result = new RitIdCheckResult();
                                // Every result shares the single adNetInfo instance, which also
                                // carries the cached version and app id.
                                result.adNetInfo = getAdnInfo();
                                result.ritId = ritId;
                                result.adType = adType;

                                checkCallback.onSuccess(result);
                            } catch (Throwable e) {
                                // Any failure goes to onFailure instead of escaping into the SDK's
                                // load call.
                                checkCallback.onFailure(e.toString());
                            }
                        }
                    });
        }
        return ksAdProxyObj;
    }

    private Object getKsAdSdkObject(final Object obj,
                                    final AdnCheckCallback<RitIdCheckResult> checkCallback) {
        if (ksAdSdkObj == null) {
            ksAdSdkObj = Proxy.newProxyInstance(obj.getClass().getClassLoader(),
                    obj.getClass().getInterfaces(),
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            // Calls pass straight through; only the value returned by getAdManager
                            // is swapped for the cached manager proxy.
                            Object result = method.invoke(obj, args);
                            if (METHOD_KS_AD_MANAGER.equals(method.getName())) {
                                return getKsAdProxyObject(result, checkCallback);
                            }
                            return result;
                        }
                    });
        }

        return ksAdSdkObj;
    }

    /**
     * 获取广告网络sdk相关信息
     *
     * @return 广告网络sdk信息
     */
    @Override
    public AdNetInfo getAdnInfo() {
        adNetInfo.adnVersion = getAdnVersion();
        // Both values stay null if the SDK class or its static getters are missing.
        adNetInfo.appId = getAppId();

        return adNetInfo;
    }

    /**
     * hook
     */
    @Override
    public void hook(AdnCheckCallback<RitIdCheckResult> checkCallback) {

        try {
            Class<?> sdkStatusCls = Class.forName(CLASS_KS_AD_SDK);

            Field[] privateFields = sdkStatusCls.getDeclaredFields();
            boolean hooked = false;
            // The fields are static, so the class object is passed as the receiver to get and set.
            for (Field field : privateFields) {

                Class<?> typeCls = field.getType();
                if (typeCls.getSimpleName().equals(CLASS_I_KS_AD_SDK)) {
                    field.setAccessible(true);
                    // Every matching field is replaced, and all of them get the one cached proxy,
                    // which wraps whatever value the first matching field held.
                    field.set(sdkStatusCls, getKsAdSdkObject(field.get(sdkStatusCls), checkCallback));
                    hooked = true;
                }

            }

            // Reported only when no matching field was swapped.
            if (!hooked) {
                checkCallback.onFailure(getAdnInfo().adnType + " hook failure ");
            }
        } catch (Throwable t) {
            // Also reached when the SDK class is not present at all, since Class.forName throws.
            checkCallback.onFailure(t.toString());
        }
    }
}
