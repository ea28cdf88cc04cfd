/*
 * Intercepts ad creation in the GDT SDK to learn which placement ids the app requests. hook
 * reaches the SDK's manager singleton by reflection, finds its PM field, and replaces that PM
 * object's POFactory-typed field with a dynamic proxy. The proxy forwards each call to the real
 * factory, and for banner, interstitial and reward delegate getters it builds a RitIdCheckResult
 * from the call arguments and passes it to the callback. Version, manager and proxy are each
 * resolved once and then reused from fields.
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
 * @description: 优量汇网络检测
 */
public final class GdtCheck implements IAdnCheck<RitIdCheckResult> {
    /**
     * Names resolved by reflection at run time; if the SDK does not contain these classes the
     * lookups fail and hook ends by reporting failure.
     */
    private static final String CLASS_GDT_AD_SDK = "com.qq.e.comm.managers.GDTAdSdk";
    private static final String CLASS_PM = "com.qq.e.comm.managers.plugin.PM";
    private static final String CLASS_P0FACTORY = "com.qq.e.comm.pi.POFactory";

    private static final String CLASS_SDK_STATUS = "com.qq.e.comm.managers.status.SDKStatus";
    private static final String METHOD_SDK_VERSION = "getIntegrationSDKVersion";

    private static final String METHOD_GET_AD_MANAGER = "getGDTAdManger";
    private static final String METHOD_GET_P0_FACTORY = "getPOFactory";
    /**
     * Both this getter and METHOD_FULLSCREEN_VIDEO are reported as interstitialfull by the proxy.
     */
    private static final String METHOD_EXPRESS_FULLSCREEN_VIDEO = "getUnifiedInterstitialADDelegate";
    private static final String METHOD_REWARD_VIDEO = "getRewardVideoADDelegate";
    private static final String METHOD_EXPRESS_REWARD_VIDEO = "getExpressRewardVideoADDelegate";
    private static final String METHOD_BANNER = "getUnifiedBannerViewDelegate";
    private static final String METHOD_FULLSCREEN_VIDEO = "getExpressInterstitialADDelegate";

    private String appId;
    private String adnVersion;
    /**
     * One shared instance: getAdnInfo returns it and each notification overwrites its appId, so
     * every result from this checker refers to the same object and shows the latest app id.
     */
    private final AdNetInfo adNetInfo = new AdNetInfo();

    /**
     * The manager, once found, is reused; the proxy is built on the first call with the callback
     * given then, and later calls get that same proxy back.
     */
    private Object objGdtAdManager;
    private Object p0FactoryProxyObj;

    public GdtCheck() {
        adNetInfo.adnType = AdNetType.GDT;
    }

    private String getAdnVersion() {
        // A null field means not resolved yet or a failed lookup, so a failure is tried again on
        // the next call; the static getter ignores the receiver passed to invoke.
        if (adnVersion == null) {
            try {
                Class<?> sdkStatusCls = Class.forName(CLASS_SDK_STATUS);
                Method methodStatus = sdkStatusCls.getMethod(METHOD_SDK_VERSION);
                adnVersion = (String) methodStatus.invoke(sdkStatusCls);
            } catch (Throwable e) {
                LogCoreUtils.log(e.toString());
            }
        }

        return adnVersion;
    }

    private String getAppId() {
        if (appId == null) {
            try {

                Object objAdManager = getGdtAdManagerObj();
                if (objAdManager != null) {
                    Class<?> objClass = objAdManager.getClass();
                    Field[] privateFields = objClass.getDeclaredFields();
                    for (Field field : privateFields) {
                        Class<?> fieldClass = field.getType();
                        if (fieldClass.getName().equals("java.lang.String")) {
                            field.setAccessible(true);
                            appId = field.get(objAdManager).toString();
                        }
                    }
                }
            } catch (Throwable t) {
                LogCoreUtils.log(t.toString());
            }
        }

        return appId;
    }

    private Object getGdtAdManagerObj() {
        // Exceptions are swallowed and the field stays null, so hook treats the SDK as absent and
        // the next call tries again.
        if (objGdtAdManager == null) {
            try {
                Class<?> gdtClass = Class.forName(CLASS_GDT_AD_SDK);
                objGdtAdManager = gdtClass.getMethod(METHOD_GET_AD_MANAGER).invoke(gdtClass);
            } catch (Exception e) {
            }
        }

        return objGdtAdManager;
    }

    /**
     * 动态代理类
     *
     * @param p0Object orgin object
     * @param p0Class  orgin class
     * @return proxy object
     */
    private Object getP0FactoryProxyObj(final Object p0Object,
                                        Class<?> p0Class,
                                        final AdnCheckCallback<RitIdCheckResult> checkCallback) {
        // Only the first call builds the proxy; later calls return it and ignore their arguments,
        // including a different callback.
        if (p0FactoryProxyObj == null) {
            // The proxy implements only the interfaces declared directly by the given class, here
            // the factory's superclass, and uses the real factory's class loader so it can be
            // stored in a field typed by one of those interfaces.
            p0FactoryProxyObj = Proxy.newProxyInstance(p0Object.getClass().getClassLoader(),
                    p0Class.getInterfaces(),
                    new InvocationHandler() {

                        @Override
                        public Object invoke(Object proxy, Method method,
                                             Object[] args) throws Throwable {

                            // The real factory runs first and its result is returned unchanged, so
                            // ad creation behaves as before; if the real call throws, no
                            // notification is made.
                            Object result = method.invoke(p0Object, args);
                            switch (method.getName()) {
                                case METHOD_BANNER:
                                    notifyHookSuccess(AdType.banner,args);
                                    break;
                                case METHOD_FULLSCREEN_VIDEO:
                                case METHOD_EXPRESS_FULLSCREEN_VIDEO:
                                    notifyHookSuccess(AdType.interstitialfull,args);
                                    break;
                                case METHOD_EXPRESS_REWARD_VIDEO:
                                case METHOD_REWARD_VIDEO:
                                    notifyHookSuccess(AdType.reward,args);
                                    break;
                            }
                            return result;
                        }

                        // Banner getters carry the placement in the fourth argument and the others
                        // in the third; a shorter argument array gives null, and a non-String
                        // value throws ClassCastException, which notifyHookSuccess turns into
                        // onFailure.
                        private String getRitId(AdType adType, Object[] args) {
                            String ritId = null;
                            if (adType == AdType.banner) {
                                if (args.length >= 4) {
                                    ritId = (String) args[3];
                                }
                            } else {
                                if (args.length >= 3) {
                                    ritId = (String) args[2];
                                }
                            }
                            return ritId;
                        }

                        // The app id sits one position before the placement; any failure falls
                        // back to the empty string.
                        private String getAppId(AdType adType, Object[] args) {
                            String appId = "";
                            try {
                                if (adType == AdType.banner) {
                                    if (args.length >= 3) {
                                        appId = (String) args[2];
                                    }
                                } else {
                                    if (args.length >= 2) {
                                        appId = (String) args[1];
                                    }
                                }
                            }catch (Exception e){
                            }
                            return appId;
                        }

                        private void notifyHookSuccess(AdType adType,Object[] args){
                            try {
                                String ritId = getRitId(adType,args);
                                String appId = getAppId(adType,args);
                                RitIdCheckResult result = new RitIdCheckResult();
                                // result.adNetInfo is the shared checker instance, so setting
                                // appId here also changes it for every earlier result.
                                result.adNetInfo = getAdnInfo();
                                result.adNetInfo.appId = appId;
                                result.ritId = ritId;
                                result.adType = adType;

                                checkCallback.onSuccess(result);
                            } catch (Throwable e) {
                                checkCallback.onFailure(e.toString());
                            }
                        }
                    });
        }
        return p0FactoryProxyObj;
    }

    /**
     * 获取广告网络sdk相关信息
     *
     * @return 广告网络sdk信息
     */
    @Override
    public AdNetInfo getAdnInfo() {
        // The version is refreshed on each call, while appId keeps whatever the last notification
        // set.
        adNetInfo.adnVersion = getAdnVersion();
        return adNetInfo;
    }

    /**
     * hook
     */
    @Override
    public void hook(AdnCheckCallback<RitIdCheckResult> checkCallback) {

        try {
            // Path: manager, then its PM-typed field, then PM.getPOFactory(), then the
            // POFactory-typed field declared on the PM class, which is replaced by the proxy.
            Object objGdtAdManager = getGdtAdManagerObj();
            if (objGdtAdManager != null) {
                Class<?> gdtAdmanagerClass = objGdtAdManager.getClass();
                Field[] privateFields = gdtAdmanagerClass.getDeclaredFields();
                for (Field field : privateFields) {
                    Class<?> fieldClass = field.getType();
                    if (fieldClass.getName().equals(CLASS_PM)) {
                        field.setAccessible(true);
                        Object objPM = field.get(objGdtAdManager);
                        if (objPM != null) {
                            Class<?> pmClass = objPM.getClass();
                            Object objP0Factory = pmClass.getMethod(METHOD_GET_P0_FACTORY)
                                    .invoke(objPM);
                            if (objP0Factory != null) {
                                // The POFactory field is searched on the PM class because the PM
                                // object is the one whose field gets replaced.
                                Class<?> p0FactoryClass = pmClass;
                                Field[] privateP0Fields = p0FactoryClass.getDeclaredFields();

                                for (Field faux : privateP0Fields) {
                                    Class<?> p0FactoryPrivateClass = faux.getType();
                                    if (CLASS_P0FACTORY.equals(p0FactoryPrivateClass.getName())) {
                                        faux.setAccessible(true);
                                        Class<?> p0FactoryObjSuperClass =
                                                objP0Factory.getClass().getSuperclass();
                                        if (p0FactoryObjSuperClass != null) {
                                            Object proxyObj = getP0FactoryProxyObj(objP0Factory,
                                                    p0FactoryObjSuperClass,
                                                    checkCallback);
                                            // From here on the PM uses the proxy wherever it reads
                                            // this field, so later ad creation passes through the
                                            // handler.
                                            faux.set(objPM, proxyObj);
                                        }

                                        // Returns without a failure callback whether or not the
                                        // proxy was installed; a null superclass leaves the field
                                        // untouched.
                                        return;
                                    }
                                }
                            }

                        }
                        // Only the first PM-typed field is tried, even if its value is null.
                        break;
                    }
                }
            }
            // Reached when the manager is missing, no PM field exists, the PM or factory is null,
            // or the PM class has no POFactory field.
            checkCallback.onFailure(getAdnInfo().adnType + " hook failure ");
        } catch (Throwable t) {
            // Covers reflection errors such as a missing getPOFactory method or a refused field
            // write.
            checkCallback.onFailure(t.toString());
        }

    }
}
