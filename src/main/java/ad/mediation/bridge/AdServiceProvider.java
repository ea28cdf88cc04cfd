/*
 * Wraps the mediation ad service as a lazily created singleton that adds load reporting, a
 * per-code-ID repeat-request check and guard checks before each delegated call. Every load method
 * reads the slot's codeID, reports the load, and flags a repeat when the same code ID was accepted
 * less than a second earlier. It then layers a proxy and a statistics wrapper over the caller's
 * listener. It fails fast through that listener if the SDK is not initialized, the groMoreDisabled
 * flag is set or the config is null, and otherwise waits for the mediation config before handing
 * the request to the wrapped service. Personalized-ads switches are forwarded and then reported,
 * and the remaining getters and setters only forward.
 */
package ad.mediation.bridge;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.LGSDKCore;

import ad.callback.BannerAdListenerStatistics;
import ad.callback.FullScreenVideoAdListenerStatistics;
import ad.callback.InterstitialFullAdListenerStatistics;
import ad.callback.NativeAdListenerStatistics;
import ad.callback.RewardVideoAdListenerStatistics;
import ad.callback.SplashAdListenerStatistics;
import app.ads.listener.AdReporter;
import app.ads.listener.BannerAdListenerProxy;
import app.ads.listener.FullScreenVideoAdListenerProxy;
import app.util.MainThread2;
import app.util.log.Logger2;

import java.util.HashMap;
import java.util.Map;

public class AdServiceProvider implements LGMediationAdService {
    /**
     * Underlying implementation that receives every call after this class's checks; it is obtained
     * once in the private constructor, so all callers share it through the singleton.
     */
    private final LGMediationAdService service;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AdServiceProvider instance;

    private AdServiceProvider() {
        this.service = LGMediationAdServiceImpl.getInstance();
    }

    /**
     * The first null check avoids taking the lock once the instance exists; the second, under the
     * class lock, stops two threads that both saw null from each constructing one.
     */
    public static AdServiceProvider getInstance() {
        if (instance == null) {
            synchronized (AdServiceProvider.class) {
                if (instance == null) {
                    instance = new AdServiceProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {

        service.configPersonalAdsSwitchIsOn(isOn);
        PersonalAdsTracker.reportPersonalAdsStatus(isOn);

    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return service.getLocationPermissionSwitch();
    }

    @Override
    public String getSDKVersion() {
        return service.getSDKVersion();
    }

    @Override
    public String getUserValueGroup() {
        return service.getUserValueGroup();
    }

    /**
     * Runs callback once the mediation config is available: immediately on the current thread if
     * it has already loaded, otherwise from a one-shot callback registered with the SDK. Each load
     * method routes its service call through here, so no ad request is issued before the config
     * has loaded.
     */
    private void whenConfigLoaded(GMSettingConfigCallback callback) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            callback.configLoad();
            Logger2.e("Ad_Mediation 广告", "configLoadSuccess...");
        } else {
            Logger2.e("Ad_Mediation 广告", "config Loading, please wait for...");
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    Logger2.e("Ad_Mediation 广告", "waiting for the end, configLoadSuccess...");
                    callback.configLoad();
                    // Unregisters itself after the first notification, so a later config
                    // notification does not issue the same ad request again; each waiting request
                    // holds its own registration.
                    GMMediationAdSdk.unregisterConfigCallback(this);
                }
            });
        }
    }

    /**
     * Minimum gap, in milliseconds, between requests for the same code ID before a request counts
     * as a repeat.
     */
    private static final int INTERVAL_MS = 1000;
    /**
     * Time of the last accepted request for each code ID; the map is shared by all ad types, so a
     * banner and a splash that use the same code ID count against each other.
     */
    private final Map<String, Long> lastRequestTimes = new HashMap<>();
    /**
     * Compared with the current time only when a code ID has no entry in lastRequestTimes yet.
     */
    private long lastGlobalRequestTime = 0;

    // 检查是否请求过于频繁
    private boolean isRequestTooFrequent(String codeId) {
        // An empty code ID, which is what a null config produces, is never a repeat and is never
        // recorded.
        if (TextUtils.isEmpty(codeId)) {
            return false;
        }
        // Example: requests at 10000 ms and 10400 ms differ by 400, under 1000, so the second is a
        // repeat; repeats return before the map is updated, so a third request at 11050 ms is
        // measured from 10000 and is accepted and recorded.
        if (lastRequestTimes.containsKey(codeId)) {
            Long lastTime = lastRequestTimes.get(codeId);
            if (System.currentTimeMillis() - lastTime < INTERVAL_MS) {
                return true;
            }
        } else if (System.currentTimeMillis() - lastGlobalRequestTime < INTERVAL_MS) {
            // 该广告位首次请求时按全局时间判断
            return true;
        }
        long currentTime = System.currentTimeMillis();
        lastRequestTimes.put(codeId, currentTime);
        return false;
    }

    @Override
    public void loadBannerAd(final Activity activity, final LGMediationAdNativeBannerAdDTO configDto, final MediationBannerAdListener listener) {
        // Banner loads are moved to the main thread by re-posting this method with the caller's
        // listener, before any reporting or wrapping. Only banner and splash do this; the other ad
        // types run the checks and the service call on the caller's thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd(activity, configDto, listener);
                }
            });
            return;
        }
        // Stays empty for a null config so reporting and wrapping still run; the null config
        // itself is rejected only after the SDK and groMoreDisabled checks.
        String codeId = "";
        if (configDto != null)
            codeId = configDto.codeID;

        AdReporter.reportLoad(codeId, "banner"); // 统计加载广告
        // A repeat is only reported; the load still goes ahead.
        if (isRequestTooFrequent(codeId)) {
            AdReporter.reportLoadRepeatEvent(codeId, "banner"); // 统计重复加载广告
        }
        BannerAdListenerProxy bannerAdListenerProxy = new BannerAdListenerProxy(codeId, listener); // Banner广告监听代理类
        // Listeners nest: the proxy wraps the caller's listener together with the code ID, the
        // statistics wrapper wraps the proxy, and the service later gets a BannerAdListenerWrapper
        // over this result, so the early error paths below pass through the same reporting layers
        // as real callbacks.
        final LGMediationAdService.MediationBannerAdListener wrappedListener = (MediationBannerAdListener) (new BannerAdListenerStatistics()).wrapper(bannerAdListenerProxy); // 用于统计的 mediation 广告监听对象
        // Checks run in a fixed order, so a null config with an uninitialized SDK reports -204,
        // not -203.
        if (!LGSDKCore.isSdkInitSuccess()) {
            // SDK未初始化完成
            if (wrappedListener != null) {
                // Delivered synchronously on the calling thread, unlike the groMoreDisabled error.
                wrappedListener.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadBannerAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        // Read on every call, so a change to this flag applies to the next load without
        // re-creating the singleton.
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            // Posted to the main thread 500 ms later, so this error reaches the listener after
            // loadBannerAd has returned rather than during the call.
            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wrappedListener != null) {
                        wrappedListener.onError(200007, "线上关闭GroMore");
                    } else {
                        Logger2.e("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }
        // Reached only with an initialized SDK and the flag off; by now the empty code ID has
        // already been reported as a load.
        if (configDto == null) { // 无效配置
            if (wrappedListener != null) {
                wrappedListener.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadBannerAd configDTO and listener is null...");
            }
            return;
        }

        // The anonymous callback captures activity, configDto and wrappedListener, which is why
        // they are final; the service call may run later from the SDK's config callback.
        whenConfigLoaded(new GMSettingConfigCallback() {//当config加载完毕回调
            @Override
            public void configLoad() {
                //加载 bannerAd广告
                service.loadBannerAd(activity, configDto, new BannerAdListenerWrapper(configDto, wrappedListener));
            }
        });
    }

    /**
     * Same flow as loadBannerAd but without the main-thread re-post, so reporting, the repeat
     * check and the synchronous errors all run on the caller's thread.
     */
    @Override
    public void loadFullScreenVideoAd(final Activity activity, final LGMediationAdFullScreenVideoAdDTO configDto, final MediationFullScreenVideoAdListener listener) {
        String codeId = "";
        if (configDto != null)
            codeId = configDto.codeID;

        AdReporter.reportLoad(codeId, "fullScreen"); // 统计加载广告
        if (isRequestTooFrequent(codeId)) {
            AdReporter.reportLoadRepeatEvent(codeId, "fullScreen"); // 统计重复加载广告
        }
        FullScreenVideoAdListenerProxy fullScreenVideoAdListenerProxy = new FullScreenVideoAdListenerProxy(codeId, listener); // FullScreen广告监听代理类
        final MediationFullScreenVideoAdListener wrappedListener = (MediationFullScreenVideoAdListener) (new FullScreenVideoAdListenerStatistics()).wrapper(fullScreenVideoAdListenerProxy);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrappedListener != null) {
                wrappedListener.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadFullScreenVideoAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wrappedListener != null) {
                        wrappedListener.onError(200007, "线上关闭GroMore");
                    } else {
                        Logger2.e("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }
        if (configDto == null) {
            if (wrappedListener != null) {
                wrappedListener.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadFullScreenVideoAd configDTO and listener is null...");
            }
            return;
        }

        whenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                service.loadFullScreenVideoAd(activity, configDto, new FullScreenVideoAdListenerWrapper(configDto, wrappedListener));
            }
        });
    }

    @Override
    public void loadInterstitialFullAd(final Activity activity, final LGMediationAdInterstitialFullAdDTO configDto, final MediationInterstitialFullAdListener listener) {
        String codeId = "";
        if (configDto != null)
            codeId = configDto.codeID;

        AdReporter.reportLoad(codeId, "interstitialfull"); // 统计加载广告
        if (isRequestTooFrequent(codeId)) {
            AdReporter.reportLoadRepeatEvent(codeId, "interstitialfull"); // 统计重复加载广告
        }
        // Fully qualified because the unqualified InterstitialFullAdListenerProxy passed to the
        // service below names a different type.
        app.ads.listener.InterstitialFullAdListenerWrapper interstitialFullAdListenerProxy = new app.ads.listener.InterstitialFullAdListenerWrapper(codeId, listener); // interstitial full广告监听代理类
        final MediationInterstitialFullAdListener wrappedListener = (MediationInterstitialFullAdListener) (new InterstitialFullAdListenerStatistics()).wrapper(interstitialFullAdListenerProxy);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrappedListener != null) {
                wrappedListener.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadInterstitialFullAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wrappedListener != null) {
                        wrappedListener.onError(200007, "线上关闭GroMore");
                    } else {
                        Logger2.e("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }
        if (configDto == null) {
            if (wrappedListener != null) {
                wrappedListener.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadInterstitialFullAd configDTO and listener is null...");
            }
            return;
        }

        whenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                service.loadInterstitialFullAd(activity, configDto, new InterstitialFullAdListenerProxy(configDto, wrappedListener));
            }
        });
    }

    @Override
    public void loadNativeAd(final Activity activity, final LGMediationAdNativeAdDTO configDto, final MediationNativeAdListener listener) {
        String codeId = "";
        if (configDto != null)
            codeId = configDto.codeID;

        AdReporter.reportLoad(codeId, "native"); // 统计加载广告
        if (isRequestTooFrequent(codeId)) {
            AdReporter.reportLoadRepeatEvent(codeId, "native"); // 统计重复加载广告
        }
        // Qualified because the unqualified NativeAdListenerWrapper given to the service further
        // down names a different type.
        app.ads.listener.NativeAdListenerWrapper nativeAdListenerProxy = new app.ads.listener.NativeAdListenerWrapper(codeId, listener); // native广告监听代理类
        final MediationNativeAdListener wrappedListener = (MediationNativeAdListener) (new NativeAdListenerStatistics()).wrapper(nativeAdListenerProxy);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrappedListener != null) {
                wrappedListener.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadNativeAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wrappedListener != null) {
                        wrappedListener.onError(200007, "线上关闭GroMore");
                    } else {
                        Logger2.e("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }
        if (configDto == null) {
            if (wrappedListener != null) {
                wrappedListener.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadNativeAd configDTO and listener is null...");
            }
            return;
        }

        whenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                service.loadNativeAd(activity, configDto, new NativeAdListenerWrapper(configDto, wrappedListener));
            }
        });
    }

    @Override
    public void loadRewardAd(final Activity activity, final LGMediationAdRewardVideoAdDTO configDto, final MediationRewardVideoAdListener listener) {
        String codeId = "";
        if (configDto != null)
            codeId = configDto.codeID;

        AdReporter.reportLoad(codeId, "reward"); // 统计加载广告
        if (isRequestTooFrequent(codeId)) {
            AdReporter.reportLoadRepeatEvent(codeId, "reward"); // 统计重复加载广告
        }
        // Qualified for the same reason as the native listener above.
        app.ads.listener.RewardVideoAdListenerWrapper rewardVideoAdListenerProxy = new app.ads.listener.RewardVideoAdListenerWrapper(codeId, listener); // Reward广告监听代理类
        final MediationRewardVideoAdListener wrappedListener = (MediationRewardVideoAdListener) (new RewardVideoAdListenerStatistics()).wrapper(rewardVideoAdListenerProxy);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrappedListener != null) {
                wrappedListener.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadRewardAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wrappedListener != null) {
                        wrappedListener.onError(200007, "线上关闭GroMore");
                    } else {
                        Logger2.e("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }
        if (configDto == null) {
            if (wrappedListener != null) {
                wrappedListener.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadRewardAd configDTO and listener is null...");
            }
            return;
        }

        whenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                service.loadRewardAd(activity, configDto, new RewardVideoAdListenerWrapper(configDto, wrappedListener));
            }
        });
    }

    @Override
    public void loadSplashAd(final Activity activity, final LGMediationAdSplashAdDTO configDto, final MediationSplashAdListener listener) {
        // Splash, like banner, re-posts itself with the caller's listener when called off the main
        // thread, before any reporting or wrapping.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    loadSplashAd(activity, configDto, listener);
                }
            });
            return;
        }
        String codeId = "";
        if (configDto != null)
            codeId = configDto.codeID;

        AdReporter.reportLoad(codeId, "splash"); // 统计加载广告
        if (isRequestTooFrequent(codeId)) {
            AdReporter.reportLoadRepeatEvent(codeId, "splash"); // 统计重复加载广告
        }
        // Qualified for the same reason; the unqualified SplashAdListenerWrapper used below is a
        // different type.
        app.ads.listener.SplashAdListenerWrapper splashAdListenerProxy = new app.ads.listener.SplashAdListenerWrapper(codeId, listener); // splash广告监听代理类
        final MediationSplashAdListener wrappedListener = (MediationSplashAdListener) (new SplashAdListenerStatistics()).wrapper(splashAdListenerProxy);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrappedListener != null) {
                wrappedListener.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadSplashAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wrappedListener != null) {
                        wrappedListener.onError(200007, "线上关闭GroMore");
                    } else {
                        Logger2.e("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }
        if (configDto == null) {
            if (wrappedListener != null) {
                wrappedListener.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告", "loadSplashAd configDTO and listener is null...");
            }
            return;
        }

        whenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                // As in every load method, the caller's listener reaches the service only through
                // the wrapper built from configDto around the statistics and proxy layers.
                service.loadSplashAd(activity, configDto, new SplashAdListenerWrapper(configDto, wrappedListener));
            }
        });
    }

    @Override
    public void blockPersonalizedAds(boolean isBlock) {
        service.blockPersonalizedAds(isBlock);
        // Uses the inverted report variant because isBlock true means personalized ads are off,
        // the opposite sense of the isOn flag reported in configPersonalAdsSwitchIsOn.
        PersonalAdsTracker.reportPersonalAdsStatusInverted(isBlock);

    }

    @Override
    public String personalizedAdsStatus() {
        return service.personalizedAdsStatus();
    }

    @Override
    public void setLocationPermissionSwitch(boolean on) {
        service.setLocationPermissionSwitch(on);
    }
}
