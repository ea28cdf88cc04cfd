/*
 * Intercepts the ad SDK's ad-loading calls to report which slot id and ad type the app requests.
 * hook swaps the TTInitializer-typed static field of TTAdSdk for a dynamic proxy. That proxy wraps
 * whatever getAdManager returns, and the AdManager proxy wraps whatever createAdNative returns.
 * The native-ad proxy reads the first argument of each banner, reward or interaction load call and
 * passes a RitIdCheckResult to the callback before forwarding the call. getAdnInfo fills in the
 * SDK version lazily by walking the same initializer and manager objects through reflection, while
 * the cached proxies and the single AdNetInfo are instance state shared by all these steps.
 */
package com.ss.union.game.sdk.core.base.adn_check.impl;

import android.text.TextUtils;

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
import java.util.Map;

/*
 * @Description: 穿山甲check impl
 */
public class PangolinCheck implements IAdnCheck<RitIdCheckResult> {
    private static final String CLASS_NAME_TT_AD_SDK = "com.bytedance.sdk.openadsdk.TTAdSdk";
    private static final String CLASS_SIMPLE_NAME_TT_INITIALIZER = "TTInitializer"; // TTInitializer
    private static final String METHOD_NAME_GET_AD_MANAGER = "getAdManager"; // getAdManager
    private static final String METHOD_NAME_GET_SDK_VERSION = "getSDKVersion"; // getSDKVersion
    private static final String METHOD_NAME_CREATE_AD_NATIVE = "createAdNative"; // createAdNative

    private static final String METHOD_NAME_LOAD_FULL_SCREEN_VIDEO_AD = "loadFullScreenVideoAd"; // loadFullScreenVideoAd
    private static final String METHOD_NAME_LOAD_REWARD_VIDEO_AD = "loadRewardVideoAd"; // loadRewardVideoAd
    private static final String METHOD_NAME_LOAD_INTERACTION_AD = "loadInteractionAd"; // loadInteractionAd
    private static final String METHOD_NAME_LOAD_EXPRESS_INTERACTION_AD = "loadInteractionExpressAd"; // loadInteractionExpressAd
    private static final String METHOD_NAME_LOAD_BANNER_AD = "loadBannerAd"; // loadBannerAd
    private static final String METHOD_NAME_LOAD_EXPRESS_BANNER_AD = "loadBannerExpressAd"; // loadBannerExpressAd

    private static final String METHOD_NAME_GET_AD_ID = "getAdId"; // getAdId
    private static final String METHOD_NAME_GET_CODE_ID = "getCodeId"; // getCodeId
    private static final String CLASS_NAME_APP_CONFIG = "com.bytedance.sdk.openadsdk.api.plugin.e"; // com.bytedance.sdk.openadsdk.api.plugin.e
    private static final String CLASS_NAME_APP_CONFIG2 = "com.bytedance.sdk.openadsdk.api.plugin.c"; // com.bytedance.sdk.openadsdk.api.plugin.c
    /**
     * One AdNetInfo instance is shared by every reported result and by each getAdnInfo call, so a
     * later write to it shows through all of them.
     */
    private final AdNetInfo adNetInfo = new AdNetInfo();
    private String adnVersion; // 穿山甲sdk版本号
    private String appId; // 穿山甲 appId
    /**
     * The AdManager and TTInitializer proxies are built once and cached; later calls reuse them
     * with the callback captured at creation. The nativeAd proxy is rebuilt for each new nativeAd.
     */
    private Object objNativeAdProxy; // nativeAd proxy
    private Object objNativeAdOrigin; // nativeAd wrapped by objNativeAdProxy
    private Object objAdManagerProxy; // AdManager proxy
    private Object objInitializerProxy; // TTInitializer proxy

    public PangolinCheck() {
        adNetInfo.adnType = AdNetType.Pangle;
    }

    /**
     * 获取AdManager 代理
     */
    private Object getAdManagerProxyObj(final Object originAdManagerObj, final AdnCheckCallback<RitIdCheckResult> checkCallback) {
        // The proxy implements only the interfaces declared directly by the manager's concrete
        // class. Every call is forwarded to the real manager, and only createAdNative has its
        // result swapped for a native-ad proxy so that its load calls can be observed. The
        // originAdManagerObj captured here stays in use even if getAdManager later returns a
        // different object.
        if (objAdManagerProxy == null) {
            objAdManagerProxy = Proxy.newProxyInstance(originAdManagerObj.getClass().getClassLoader(), originAdManagerObj.getClass().getInterfaces(), new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Object result = method.invoke(originAdManagerObj, args);
                    if (METHOD_NAME_CREATE_AD_NATIVE.equals(method.getName())) {
                        return getNativeAdProxyObj(result, checkCallback);
                    } else {
                        return result;
                    }
                }
            });
        }
        return objAdManagerProxy;
    }

    /**
     * 获取穿山甲sdk版本号
     */
    private String getAdnVersion() {
        // A non-empty version is cached for good; a null or empty result leaves the field unset,
        // so the reflective lookup is retried on the next call.
        if (!TextUtils.isEmpty(adnVersion)) {
            return adnVersion;
        }
        try {
            // Once hook has run, the field read here holds the initializer proxy, so this
            // getAdManager call passes through its handler and yields the AdManager proxy, whose
            // getSDKVersion is forwarded unchanged.
            Object ttInitializerObj = getTTInitializer();
            if (ttInitializerObj != null) {
                Object adManager = ttInitializerObj.getClass().getMethod(METHOD_NAME_GET_AD_MANAGER).invoke(ttInitializerObj);
                if (adManager != null) {
                    adnVersion = (String) adManager.getClass().getMethod(METHOD_NAME_GET_SDK_VERSION).invoke(adManager);
                }
            }
        } catch (Throwable t) {
            // Any reflection failure, including a missing class or method or a non-String return,
            // is only logged, and the method returns the cached value, which is null at first.
            LogCoreUtils.log(t.toString());
        }
        return adnVersion;
    }

    /**
     * 根据className获取appId
     */
    private String getAppIdByClass(String className) {
        String appId = null;
        String appIdKey = "appid";
        try {
            Class<?> appConfigClass = Class.forName(className);
            Field[] fields = appConfigClass.getDeclaredFields();
            // Only the first declared field whose type is exactly Map is read, not a HashMap-typed
            // field; passing the Class to field.get works only for a static field, and any failure
            // or non-String value leaves null.
            for (Field field : fields) {
                Class<?> type = field.getType();
                if (Map.class == type) {
                    field.setAccessible(true);
                    Object map = field.get(appConfigClass);
                    if (map != null) {
                        Object appIdObj = map.getClass().getMethod("get", Object.class).invoke(map, appIdKey);
                        appId = (String) appIdObj;
                    }
                    break;
                }
            }
        } catch (Exception ignore) {
        }
        return appId;
    }

    /**
     * 获取穿山甲NativeAdProxyObj
     */
    private Object getNativeAdProxyObj(final Object originNativeAdObj, final AdnCheckCallback<RitIdCheckResult> checkCallback) {
        // A new proxy is made only when createAdNative returns an object that is not the same
        // instance as the one last wrapped; otherwise the earlier proxy is returned, together with
        // the callback captured when it was built.
        if (objNativeAdProxy == null || objNativeAdOrigin != originNativeAdObj) {
            objNativeAdOrigin = originNativeAdObj;
            objNativeAdProxy = Proxy.newProxyInstance(originNativeAdObj.getClass().getClassLoader(), originNativeAdObj.getClass().getInterfaces(), new InvocationHandler() {

                private void notifyHookResult(Object[] args, AdType adType) {
                    // Lookup failures in getRitId or getAppId are reported through onFailure but
                    // do not stop this method, so such a call produces an onFailure followed by an
                    // onSuccess with a null id.
                    String ritId = getRitId(args);
                    String appId = getAppId(args);
                    RitIdCheckResult result = new RitIdCheckResult();
                    // result.adNetInfo is the shared adNetInfo field, so setting its appId here
                    // overwrites the appId seen by every earlier result.
                    result.adNetInfo = getAdnInfo();
                    result.ritId = ritId;
                    result.adNetInfo.appId = appId;
                    result.adType = adType;
                    checkCallback.onSuccess(result);
                }

                /**
                 * 获取appId
                 */
                private String getAppId(Object[] args) {
                    String appId = null;
                    if (args == null || args.length == 0) {
                        return appId;
                    }
                    try {
                        Object obj = args[0];
                        // The value stored as appId comes from calling getAdId on the first
                        // argument, the object passed to the load method; a non-String return
                        // fails the cast and is reported as a failure.
                        Object idObj = obj.getClass().getMethod(METHOD_NAME_GET_AD_ID).invoke(obj);
                        appId = (String) idObj;
                    } catch (Exception e) {
                        checkCallback.onFailure("getAppId exception : " + e.getMessage());
                    }
                    return appId;
                }

                /**
                 * 获取ritId
                 */
                private String getRitId(Object[] args) {
                    String ritId = null;
                    if (args == null || args.length == 0) {
                        return ritId;
                    }
                    try {
                        Object obj = args[0];
                        // The slot id is read with getCodeId from that same first argument; with
                        // no arguments, null is returned without a failure report.
                        Object idObj = obj.getClass().getMethod(METHOD_NAME_GET_CODE_ID).invoke(obj);
                        ritId = (String) idObj;
                    } catch (Exception e) {
                        checkCallback.onFailure("getRitId exception : " + e.getMessage());
                    }
                    return ritId;
                }

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Reporting is wrapped in its own try, so a failure while reading ids goes to
                    // onFailure and never prevents the real load call below.
                    try {
                        switch (method.getName()) {
                            case METHOD_NAME_LOAD_REWARD_VIDEO_AD: {
                                notifyHookResult(args, AdType.reward);
                                break;
                            }
                            // This empty case falls through, so express and plain interaction
                            // loads both report interstitialfull.
                            case METHOD_NAME_LOAD_EXPRESS_INTERACTION_AD: {
                            }
                            case METHOD_NAME_LOAD_INTERACTION_AD: {
                                notifyHookResult(args, AdType.interstitialfull);
                                break;
                            }
                            case METHOD_NAME_LOAD_EXPRESS_BANNER_AD:
                            case METHOD_NAME_LOAD_BANNER_AD: {
                                notifyHookResult(args, AdType.banner);
                                break;
                            }
                        }
                    } catch (Throwable t) {
                        checkCallback.onFailure(t.toString());
                    }
                    // Every call, reported or not, is forwarded to the wrapped native ad with the
                    // same arguments, and its result is returned.
                    return method.invoke(originNativeAdObj, args);
                }
            });
        }
        return objNativeAdProxy;
    }

    /**
     * 获取TTAdSdk 中的TTInitializer
     *
     * @return TTInitializer object
     */
    private Object getTTInitializer() throws Exception {
        // Finds the first declared field of TTAdSdk whose type's simple name is TTInitializer, so
        // no package name is needed; field.get ignores its object argument only for a static
        // field, and null is returned when no field matches.
        Object result = null;
        Class<?> ttAdSdk = Class.forName(CLASS_NAME_TT_AD_SDK);
        Field[] fields = ttAdSdk.getDeclaredFields();
        for (Field field : fields) {
            if (field.getType().getSimpleName().equals(CLASS_SIMPLE_NAME_TT_INITIALIZER)) {
                field.setAccessible(true);
                result = field.get(ttAdSdk);
                break;
            }
        }
        return result;
    }

    /**
     * 获取TTInitializer proxy
     */
    private Object getTTInitializerProxyObj(final Object originInitializerObj, final AdnCheckCallback<RitIdCheckResult> checkCallback) {
        // Built once, so later calls return the same proxy even when given a different
        // originInitializerObj or callback. Every call is forwarded, and getAdManager's result is
        // replaced by the AdManager proxy so that createAdNative results can be wrapped in turn.
        if (objInitializerProxy == null) {
            objInitializerProxy = Proxy.newProxyInstance(originInitializerObj.getClass().getClassLoader(), originInitializerObj.getClass().getInterfaces(), new InvocationHandler() {
                @Override
                public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
                    Object result = method.invoke(originInitializerObj, args);
                    if (METHOD_NAME_GET_AD_MANAGER.equals(method.getName())) {
                        return getAdManagerProxyObj(result, checkCallback);
                    } else {
                        return result;
                    }
                }
            });
        }
        return objInitializerProxy;
    }

    @Override
    public AdNetInfo getAdnInfo() {
        // The version is re-resolved on each call until it is found, then served from the cached
        // field.
        adNetInfo.adnVersion = getAdnVersion();
        return adNetInfo;
    }

    @Override
    public void hook(AdnCheckCallback<RitIdCheckResult> checkCallback) {
        try {
            // The first field typed TTInitializer has its current value wrapped and written back,
            // so only code that reads this field after the swap goes through the proxy. Field.set
            // fails when the proxy does not implement the field's declared type, and that error is
            // reported through the catch below.
            Class<?> ttAdSdk = Class.forName(CLASS_NAME_TT_AD_SDK);
            Field[] fields = ttAdSdk.getDeclaredFields();
            for (Field field : fields) {
                if (field.getType().getSimpleName().equals(CLASS_SIMPLE_NAME_TT_INITIALIZER)) {
                    field.setAccessible(true);
                    Object initObj = field.get(ttAdSdk);
                    field.set(ttAdSdk, getTTInitializerProxyObj(initObj, checkCallback));
                    return;
                }
            }
            // Reached only when TTAdSdk declares no field of that type.
            checkCallback.onFailure(getAdnInfo().adnType + " hook failure ");
        } catch (Throwable t) {
            checkCallback.onFailure(t.toString());
        }
    }
}
