/*
 * Shows full-screen interstitial ads by passing each request through a fixed pipeline. The public
 * show call posts a task to the main thread, and the task runs a location-permission step first.
 * It then checks SDK init, slot id, activity and a remote GroMore switch, and waits for the
 * mediation config if it is still loading. Finally it hands the request to
 * InterstitialFullAdShowStrategy and relays that strategy's callbacks to the caller's listener.
 * Every failed check reports, logs and stops, and all but the debug slot mismatch also call the
 * listener's show-fail callback.
 */
package ad.bannerproxy;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import app.util.ActivityUtils;
import app.util.MainThread2;
import app.ad.callback.InterstitialFullAdListener;
import ad.util.AdLog;
import app.ad.show.InterstitialFullAdShowStrategy;
import app.ads.listener.AdReporter;
import ad.permission.ActivityRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance, reached through SingletonHolder, so the per-slot timestamps in
 * lastRequestTimes are shared by all callers.
 */
public class InterstitialAdProxy implements LGOptInterstitialFullAdService {

    private InterstitialAdProxy() {
    }

    /**
     * The holder class is loaded on first call, so the instance is built lazily without explicit
     * locking.
     */
    public static LGOptInterstitialFullAdService getInstance() {
        return InterstitialAdProxy.SingletonHolder.INSTANCE;
    }

    /**
     * Builds a request with no activity and only the slot id, since the strategy's readiness check
     * needs only the id.
     */
    @Override
    public boolean isReadyInterstitialFullAd(String ritId) {
        LGOptMediationAdRequestInterstitialFull request = new LGOptMediationAdRequestInterstitialFull(null, ritId);
        return new InterstitialFullAdShowStrategy(request).isAdReady(ritId);
    }

    /**
     * Returns at once; all validation and display happen later on the main thread through
     * ShowTask, so failures reach the listener asynchronously.
     */
    @Override
    public void showInterstitialFullAd(final LGOptMediationAdRequestInterstitialFull request, final LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener listener) {
        MainThread2.post(new ShowTask(this, request, listener));
    }

    /**
     * The checks run in a fixed order and each failure returns early. A null request becomes an
     * empty one, so the later checks can fill in the slot id and activity instead of throwing.
     */
    private void showInternal(LGOptMediationAdRequestInterstitialFull request, final OptMediationInterstitialFullAdListener listener) {
        if (request == null) {
            AdLog.log("LGOptMediationAdServiceProxy", "showInterstitialFullAd request is null, new instance");
            request = new LGOptMediationAdRequestInterstitialFull(null, null);
        }

        AdReporter.reportRequest(request.ritId, "interstitialfull");

        //0、检查Sdk初始化状态
        if (!LGSDKCore.isSdkInitSuccess()) {
            // -99995 means init was called but did not succeed. It is replaced by -99996 when init
            // was never called at all.
            int errorCode = -99995;
            String errorMessage = "SDK初始化失败";
            if (!LGSDKCore.hasCallSdkInit()) {
                errorCode = -99996;
                errorMessage = "SDK未初始化";
            }

            AdReporter.reportParamCheckFailure(request.ritId, "interstitialfull", "" + errorCode, errorMessage);
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd fail, sdk not init success");

            if (listener != null) {
                listener.onInterstitialFullShowFail(errorCode, errorMessage);
            }

            return;
        }

        //1、DEBUG包  传入的广告位与配置中的广告位不匹配
        if (ConfigManager.AppConfig.isDebug()
                && !LGOptAdConfigManager.getInstance().checkCPInterstitialRitIdIsInConfig(request.ritId)) {
            // The mismatch is only logged and flagged through ActivityUtils. The listener is not
            // notified, so a caller waiting on a callback gets none in debug builds.
            AdLog.log(request.ritId, "传入广告位id与配置中广告位不匹配, 请检查传入广告位");
            ActivityUtils.reportMisconfigured();
            return;
        }

        //2、广告ID
        if (TextUtils.isEmpty(request.ritId)) {
            // An empty slot id is replaced by the configured normal slot even when that is empty
            // too. The request only fails when the fallback slot is also empty. For example, a
            // normal slot of "" and a fallback of "x" leaves request.ritId empty and carries on.
            String ritId = LGOptAdConfigManager.getInstance().getAvailableNormalRitInterstitial();
            String fallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitInterstitial();
            request.ritId = ritId;
            AdLog.log("LGOptMediationAdServiceProxy", "showInterstitialFullAd cp ritId is empty");

            // Reported after the replacement, so the -99994 report carries the substituted id
            // rather than the caller's empty one.
            AdReporter.reportParamCheckFailure(request.ritId, "interstitialfull", "-99994", "传入广告位ID为空");

            if (TextUtils.isEmpty(ritId) && TextUtils.isEmpty(fallbackRitId)) {
                AdLog.log("LGOptMediationAdServiceProxy", "showInterstitialFullAd all ritId is empty");
                AdReporter.reportParamCheckFailure(request.ritId, "interstitialfull", "-99993", "传入广告位ID为空且配置中原始、兜底广告位为空");
                if (listener != null) {
                    listener.onInterstitialFullShowFail(-99993, "传入广告位ID为空且配置中原始、兜底广告位为空");
                }
                return;
            }
        }
        //3.Activity信息
        if (request.activity == null) {
            // The top activity is stored back into the request, so the strategy sees it. The
            // -99992 report is sent even when this lookup succeeds.
            request.activity = ActivityUtils.getTopActivity();
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy activity is null, try get TopActivity");
            AdReporter.reportParamCheckFailure(request.ritId, "interstitialfull", "-99992", "传入Activity为空");
            if (request.activity == null) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd fail, all activity is null");
                AdReporter.reportParamCheckFailure(request.ritId, "interstitialfull", "-99991", "传入的Activity为空，获取栈顶Activity为空");
                if (listener != null) {
                    listener.onInterstitialFullShowFail(-99991, "传入的Activity为空，获取栈顶Activity为空");
                }
                return;
            }
        }

        //4、GroMore是否关闭
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd fail, groMoreDisabled = true");

            AdReporter.reportParamCheckFailure(request.ritId, "interstitialfull", "200007", "线上关闭GroMore");

            final OptMediationInterstitialFullAdListener finalListener = listener;
            // Unlike the other failures, this one reaches the listener 500 ms later through the
            // main-thread queue rather than synchronously.
            MainThread2.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (finalListener != null) {
                                finalListener.onInterstitialFullShowFail(200007, "线上关闭GroMore");
                            }
                        }
                    }
                    , 500);

            return;
        }

        this.showWhenConfigReady(request, listener);
    }

    private void showWhenConfigReady(final LGOptMediationAdRequestInterstitialFull request,
                                     final OptMediationInterstitialFullAdListener listener) {
        // If the config is already loaded, the show starts at once. Otherwise a one-shot callback
        // is registered that removes itself before showing, so a later config reload cannot
        // trigger a second show for the same request.
        if (GMMediationAdSdk.configLoadSuccess()) {
            AdLog.log(request.ritId, "M configLoadSuccess...");
            this.requestShow(request, listener);
        } else {
            AdLog.log(request.ritId, "M config Loading, please wait for...");
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    AdLog.log(request.ritId, "M waiting for the end, configLoadSuccess...");
                    GMMediationAdSdk.unregisterConfigCallback(this);
                    requestShow(request, listener);
                }
            });
        }
    }

    private void requestShow(LGOptMediationAdRequestInterstitialFull request, final OptMediationInterstitialFullAdListener listener) {
        // The show is reported once per request, before the strategy starts, whether or not an ad
        // actually appears.
        AdReporter.reportShow(request.ritId, "interstitialfull");

        AdLog.log(request.ritId, "LGOptMediationAdServiceProxy get showInterstitialFullAd request");
        // Each strategy callback is logged and forwarded to the matching listener method. A null
        // listener makes every callback a logged no-op.
        new InterstitialFullAdShowStrategy(request).start(new InterstitialFullAdListener() {
            @Override
            public void onShow(String adNetworkId) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdShow");
                if (listener != null) {
                    listener.onInterstitialFullShow(adNetworkId);
                }
            }

            @Override
            public void onClick() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdClick");
                if (listener != null) {
                    listener.onInterstitialFullClick();
                }
            }

            @Override
            public void onClose() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdClose");
                if (listener != null) {
                    listener.onInterstitialFullClosed();
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdShowFail code = " + code + " msg = " + msg);
                if (listener != null) {
                    listener.onInterstitialFullShowFail(code, msg);
                }
            }

            @Override
            public void onSkip() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdSkip");
                if (listener != null) {
                    listener.onInterstitialFullSkip();
                }
            }
        });
    }

    /**
     * Last allowed request time per slot id, in milliseconds from System.currentTimeMillis. The
     * map is not synchronized, so it depends on being touched only from the main thread.
     */
    private final Map<String, Long> lastRequestTimes = new HashMap<>();
    private long lastGlobalRequestTime = 0;
    private static final int MIN_INTERVAL_MS = 1000;

    /**
     * An empty slot is never throttled. A slot seen before is blocked if less than MIN_INTERVAL_MS
     * has passed since its stored time. A new slot is compared with lastGlobalRequestTime instead.
     * For example, a slot stored at 10,000 and checked again at 10,600 gives 600 < 1000, so it is
     * blocked.
     */
    private boolean isRequestThrottled(String ritId) {
        if (TextUtils.isEmpty(ritId)) {
            return false;
        }

        boolean blocked = false;
        // 更细粒度的控制（按广告位）
        if (lastRequestTimes.containsKey(ritId)) {
            Long lastTime = lastRequestTimes.get(ritId);
            if ((System.currentTimeMillis() - lastTime) < MIN_INTERVAL_MS) {
                blocked = true;
            }
        } else {
            // 全局控制（所有广告）
            if ((System.currentTimeMillis() - lastGlobalRequestTime) < MIN_INTERVAL_MS) {
                blocked = true;
            }
        }

        // 更新时间戳
        long currentTime = System.currentTimeMillis();
        // Only allowed requests record a timestamp, so a blocked retry does not push the window
        // forward. A retry at 10,600 and another at 11,100 still measure from 10,000, and the
        // second passes.
        if (!blocked) {
            lastRequestTimes.put(ritId, currentTime);
        }
        return blocked;
    }

    public static class SingletonHolder {
        public static final LGOptInterstitialFullAdService INSTANCE = new InterstitialAdProxy();

        private SingletonHolder() {
        }
    }

    /**
     * Holds the request and listener until the main thread runs the task.
     */
    private static class ShowTask implements Runnable {
        final InterstitialAdProxy owner;
        final LGOptMediationAdRequestInterstitialFull request;
        final LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener listener;

        private ShowTask(InterstitialAdProxy owner, LGOptMediationAdRequestInterstitialFull request, LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener listener) {
            this.owner = owner;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A null request passes a null activity here. The request itself reaches showInternal
            // unchanged, where null is handled. showInternal runs only when ActivityRunner invokes
            // this Runnable, so the whole show flow depends on that runner calling it.
            ActivityRunner.requestLocationPermission(this.request == null ? null : this.request.activity, new Runnable() {
                @Override
                public void run() {
                    owner.showInternal(request, listener);
                }
            });
        }
    }

}
