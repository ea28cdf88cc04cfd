/*
 * Implements the banner ad service as one shared instance. showBannerAd posts a PendingBannerShow
 * to the main thread, which passes through ActivityRunner.requestLocationPermission and
 * ShowBannerRunnable back into showBanner. showBanner checks SDK state, the ritId, the activity
 * and the online GroMore switch, and reports a failure code to the caller's listener when it
 * cannot go on. It then waits for the mediation config if needed before loadAndShowBanner starts a
 * BannerShowStrategy. The bannerAds map, keyed by ritId, holds a strategy from its onShow until
 * its close or error, and removeBannerAd releases whatever that map holds for an id.
 */
package ad.bannerproxy;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import app.ads.listener.AdReporter;
import app.ad.show.BannerShowStrategy;
import app.util.ActivityUtils;
import app.util.MainThread2;
import ad.util.AdLog;
import app.ad.callback.BannerAdListener;

import java.util.HashMap;
import java.util.Map;

public class BannerAdServiceProxy implements LGOptBannerAdService {
    /**
     * Filled only in onShow and emptied per ritId in onClose and onError. removeBannerAdInternal
     * reads it, so an ad that has not yet reported onShow cannot be removed through it.
     */
    private Map<String, BannerShowStrategy> bannerAds = new HashMap<>();

    // 广告请求频率控制变量
    private static final int MIN_INTERVAL_MS = 1000; // 同一广告位最小请求间隔(1秒)
    private final Map<String, Long> lastRequestTimes = new HashMap<>();
    private long lastGlobalRequestTime = 0;

    /**
     * The instance is built when Holder is first used, and the JVM's class initialization makes
     * that happen once, even across threads.
     */
    public static class Holder {
        public static final LGOptBannerAdService INSTANCE = new BannerAdServiceProxy();

        private Holder() {

        }
    }

    public static LGOptBannerAdService getInstance() {
        return Holder.INSTANCE;
    }

    private BannerAdServiceProxy() {

    }

    @Override
    public boolean isReadyBannerAd() {
        // Always reports ready, so callers get no readiness gate before showBannerAd.
        return true;
    }

    @Override
    public void removeBannerAd(final String ritId) {
        // Deferred to the main thread through MainThread2, like showBannerAd; the map lookup
        // happens when the posted task runs, not at call time.
        MainThread2.post(new Runnable() {
            @Override
            public void run() {
                runRemoveBannerAd(BannerAdServiceProxy.this, ritId);
            }
        });
    }


    @Override
    public void showBannerAd(final LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener listener) {
        // 确保在主线程执行
        MainThread2.post(new PendingBannerShow(this, request, listener));
    }

    private void showBanner(LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener listener) {
        // A null request is replaced by one built from two nulls, so the checks below, which read
        // and fill in ritId and activity, have an object to work on.
        if (request == null) {
            AdLog.log("LGOptMediationAdServiceProxy", "showBannerAd request is null, new instance");
            request = new LGOptMediationAdRequestBanner(null, null);
        }
        AdReporter.reportRequest(request.ritId, "banner");

        if (!LGSDKCore.isSdkInitSuccess()) {
            // -99995 means init was called but did not succeed, and -99996 means it was never
            // called; the message is picked from the code, so the two stay paired.
            final int errorCode = LGSDKCore.hasCallSdkInit() ? -99995 : -99996;
            final String errorMsg = errorCode == -99995 ? "SDK初始化失败" : "SDK未初始化";
            AdReporter.reportParamCheckFailure(request.ritId, "banner", errorCode + "", errorMsg);

            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd fail, sdk not init success");
            if (listener != null) {
                listener.onAdShowFail(errorCode, errorMsg);
            }
            return;
        }

        // Only when the app config is in debug mode: a ritId absent from the config shows a debug
        // tip and returns without calling the listener at all.
        if (ConfigManager.AppConfig.isDebug()) {
            if (!LGOptAdConfigManager.getInstance().checkCPBannerRitIdIsInConfig(request.ritId)) {
                AdLog.log(request.ritId, "传入广告位id与配置中广告位不匹配, 请检查传入广告位");
                ActivityUtils.showDebugTip();
                return;
            }
        }

        // An empty ritId is replaced by the configured normal banner ritId, and the -99994 report
        // carries that new id. The call fails with -99993 only when both the normal and fallback
        // ids are empty; if only the normal one is empty, ritId stays empty and the flow
        // continues.
        if (TextUtils.isEmpty(request.ritId)) {
            String oldRitId = LGOptAdConfigManager.getInstance().getAvailableNormalRitBanner();
            String fallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitBanner();
            request.ritId = oldRitId;

            AdLog.log("LGOptMediationAdServiceProxy", "showBannerAd cp ritId is empty");
            AdReporter.reportParamCheckFailure(request.ritId, "banner", "-99994", "传入广告位ID为空");

            if (TextUtils.isEmpty(oldRitId) && TextUtils.isEmpty(fallbackRitId)) {
                AdLog.log("LGOptMediationAdServiceProxy", "showBannerAd all ritId is empty");
                AdReporter.reportParamCheckFailure(request.ritId, "banner", "-99993", "传入广告位ID为空且配置中原始、兜底广告位为空");

                if (listener != null) {
                    listener.onAdShowFail(-99993, "传入广告位ID为空且配置中原始、兜底广告位为空");
                }
                return;
            }
        }

        // A missing activity is taken from the top of the activity stack. -99992 is reported even
        // when that lookup succeeds, and -99991 fails the call when it does not.
        if (request.activity == null) {
            request.activity = ActivityUtils.getTopActivity();

            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy activity is null, try get TopActivity");
            AdReporter.reportParamCheckFailure(request.ritId, "banner", "-99992", "传入Activity为空");

            if (request.activity == null) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd fail, all activity is null");
                AdReporter.reportParamCheckFailure(request.ritId, "banner", "-99991", "传入的Activity为空，获取栈顶Activity为空");

                if (listener != null) {
                    listener.onAdShowFail(-99991, "传入的Activity为空，获取栈顶Activity为空");
                }
                return;
            }
        }

        // When GroMore is switched off in the service config, failure 200007 reaches the listener
        // 500 ms later through MainThread2 rather than within this call.
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd fail, groMoreDisabled = true");
            AdReporter.reportParamCheckFailure(request.ritId, "banner", 200007 + "", "线上关闭GroMore");

            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFail(200007, "线上关闭GroMore");
                    }
                }
            }, 500L);
            return;
        }

        loadConfigAndShow(request, listener);
    }

    /**
     * Static entry that lets ShowBannerRunnable reach the private showBanner.
     */
    public static void runShowBanner(BannerAdServiceProxy bannerAdServiceProxy, LGOptMediationAdRequestBanner request, OptMediationBannerAdListener listener) {
        bannerAdServiceProxy.showBanner(request, listener);
    }

    /**
     * Static entry that lets the posted remove task reach the private removeBannerAdInternal.
     */
    public static void runRemoveBannerAd(BannerAdServiceProxy bannerAdServiceProxy, String ritId) {
        bannerAdServiceProxy.removeBannerAdInternal(ritId);
    }

    /**
     * Releases the stored strategy's ads but leaves its map entry in place. A ritId that never
     * reached onShow, or was dropped after close or error, only logs.
     */
    private void removeBannerAdInternal(String ritId) {
        BannerShowStrategy mediationBannerAd = bannerAds.get(ritId);
        if (mediationBannerAd != null) {
            mediationBannerAd.releaseAds();
        } else {
            AdLog.log(ritId, "LGOptMediationAdServiceProxy removeBannerAd failure, ad is null");
        }
    }

    private void loadConfigAndShow(final LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener listener) {
        // If the mediation config is already loaded, the banner starts at once; otherwise a
        // one-shot callback defers it until the config load ends.
        if (GMMediationAdSdk.configLoadSuccess()) {
            AdLog.log(request.ritId, "M configLoadSuccess...");
            loadAndShowBanner(request, listener);
        } else {
            AdLog.log(request.ritId, "M config Loading, please wait for...");
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    AdLog.log(request.ritId, "M waiting for the end, configLoadSuccess...");
                    // Unregisters itself first, so a later config load does not start this same
                    // banner a second time.
                    GMMediationAdSdk.unregisterConfigCallback(this);

                    runShowBannerAfterConfig(BannerAdServiceProxy.this, request, listener);
                }
            });
        }
    }

    /**
     * Static entry the config callback uses to reach the private loadAndShowBanner.
     */
    public static void runShowBannerAfterConfig(BannerAdServiceProxy bannerAdServiceProxy, LGOptMediationAdRequestBanner request, OptMediationBannerAdListener listener) {
        bannerAdServiceProxy.loadAndShowBanner(request, listener);
    }

    private boolean isRequestTooFrequent(String ritId) {
        if (TextUtils.isEmpty(ritId)) return false;

        // 检查同一广告位间隔
        if (lastRequestTimes.containsKey(ritId)) {
            long lastTime = lastRequestTimes.get(ritId);
            if (System.currentTimeMillis() - lastTime < MIN_INTERVAL_MS) {
                return true;
            }
        } else if (System.currentTimeMillis() - lastGlobalRequestTime < MIN_INTERVAL_MS) {
            return true;
        }

        // 更新最后请求时间
        long currentTime = System.currentTimeMillis();
        lastRequestTimes.put(ritId, currentTime);
        return false;
    }

    private void loadAndShowBanner(final LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener listener) {
        // Reported before the strategy starts, whatever the later outcome.
        AdReporter.reportShow(request.ritId, "banner");

        AdLog.log(request.ritId, "LGOptMediationAdServiceProxy get showBannerAd request");

        // A new strategy is built for each call. It is stored in bannerAds only once it reports
        // onShow, and it then replaces any earlier strategy for the same ritId.
        final BannerShowStrategy bannerShowStrategy = new BannerShowStrategy(request);
        // Maps strategy events onto the caller's listener: onStart to onAdOpened, onComplete to
        // onAdLeftApplication, onClick to onAdClicked. Every mapping skips a null listener.
        bannerShowStrategy.start(new BannerAdListener() {
            @Override
            public void onStart() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdOpened");
                if (listener != null) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onComplete() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdLeftApplication");
                if (listener != null) {
                    listener.onAdLeftApplication();
                }
            }

            @Override
            public void onClick() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdClick");
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onClose() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdClose");
                // Dropping the entry on close means a later removeBannerAd for this ritId only
                // logs.
                bannerAds.remove(request.ritId);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onShow(String adInfo) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdShow");
                // Stored before the listener is told, so a removeBannerAd requested from onAdShow
                // finds this strategy.
                bannerAds.put(request.ritId, bannerShowStrategy);
                if (listener != null) {
                    listener.onAdShow(adInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Removal is by ritId, so an error here also drops a strategy stored by an earlier
                // show of the same ritId.
                bannerAds.remove(request.ritId);
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdShowFail code = " + code + " msg = " + msg);
                if (listener != null) {
                    listener.onAdShowFail(code, msg);
                }
            }
        });
    }

}
