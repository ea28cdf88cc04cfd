/*
 * Serves rewarded ads through one shared instance of LGOptRewardAdService. showRewardAd posts a
 * RewardShowTask through MainThread2. That task passes a ShowRewardCall to
 * ActivityRunner.requestLocationPermission, and when the call runs it reaches doShowRewardAd
 * through callShowRewardAd. doShowRewardAd checks SDK init, the debug ritId config, an empty
 * ritId, a missing activity and the GroMore switch in that order, and stops at the first failure.
 * It then waits for the mediation config, after which requestRewardAd gives the request to
 * RewardAdShowStrategy and relays its events to the caller's listener.
 */
package ad.bannerproxy;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import app.ads.listener.AdReporter;
import app.ad.callback.RewardAdEventListener;
import app.ad.show.RewardAdShowStrategy;
import ad.util.AdLog;
import app.util.ActivityUtils;
import app.util.MainThread2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdProxy implements LGOptRewardAdService {
    /**
     * Holds the single instance; the JVM creates it when this holder class is first initialised,
     * which getInstance triggers, so construction is lazy and happens once.
     */
    public static class SingletonHolder {
        public static final LGOptRewardAdService instance = new RewardAdProxy();

        private SingletonHolder() {
        }
    }

    private final Map<String, Long> lastRequestTimes = new HashMap<>();
    private long lastRequestTime = 0;
    private static final int DEBOUNCE_MS = 1000;
    private RewardAdProxy() {
    }

    public static LGOptRewardAdService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns at once: all checks and any listener callback happen later through MainThread2.post,
     * so the caller never sees a failure during this call.
     */
    @Override
    public void showRewardAd(LGOptMediationAdRequestReward request, OptMediationRewardAdListener listener) {
        MainThread2.post(new RewardShowTask(this, request, listener));
    }

    /**
     * Each early return except the debug ritId mismatch reports its reason through AdReporter and
     * calls onRewardAdShowFailed when a listener was given.
     */
    private void doShowRewardAd(LGOptMediationAdRequestReward reward, LGOptRewardAdService.OptMediationRewardAdListener listener) {
        // A null request becomes one with a null activity and ritId, so it then takes the
        // empty-ritId path (ID filled from config) and the top-activity path below.
        if(reward == null){
            AdLog.log("LGOptMediationAdServiceProxy", "showRewardAd request is null, new instance");
            reward = new LGOptMediationAdRequestReward(null, null);
        }
        // Reported before any check, so every call counts as a request even when a check below
        // fails.
        AdReporter.reportRequest(reward.ritId, "reward");
        if (!LGSDKCore.isSdkInitSuccess()) {
            int errorCode;
            String errorMsg;
            // Separates init that was started but failed (-99995) from init that was never called
            // (-99996).
            if (LGSDKCore.hasCallSdkInit()) {
                errorCode = -99995;
                errorMsg = "SDK初始化失败";
            } else {
                errorCode = -99996;
                errorMsg = "SDK未初始化";
            }
            AdReporter.reportParamCheckFailure(reward.ritId, "reward", errorCode + "", errorMsg);
            AdLog.log(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, sdk not init success");
            if (listener != null) {
                listener.onRewardAdShowFailed(errorCode, errorMsg);
            }
            return;
        }
        //广告位id是否存在于配置中
        if (ConfigManager.AppConfig.isDebug() && !LGOptAdConfigManager.getInstance().checkCPRewardRitIdIsInConfig(reward.ritId)) {
            AdLog.log(reward.ritId, "传入广告位id与配置中广告位不匹配, 请检查传入广告位");
            ActivityUtils.onRitIdMismatch();
            return;
        }
        if (TextUtils.isEmpty(reward.ritId)) {
            // The caller's empty ID is replaced by the config's available normal reward ID and
            // reported as -99994. The call fails with -99993 only when that ID and the fallback ID
            // are both empty. If only the fallback is set, the call continues with whatever
            // getAvailableNormalRitReward returned.
            String availableNormalRitReward = LGOptAdConfigManager.getInstance().getAvailableNormalRitReward();
            String configRewardBeforeLogin = LGOptAdConfigManager.getInstance().getFallbackRitReward();
            reward.ritId= availableNormalRitReward;
            AdLog.log("LGOptMediationAdServiceProxy", "showRewardAd cp ritId is empty");
            AdReporter.reportParamCheckFailure(reward.ritId, "reward", "-99994", "传入广告位ID为空");
            if(TextUtils.isEmpty(availableNormalRitReward) && TextUtils.isEmpty(configRewardBeforeLogin)){
                AdLog.log("LGOptMediationAdServiceProxy", "showRewardAd all ritId is empty");
                String errorMsg = "传入广告位ID为空且配置中原始、兜底广告位为空";
                AdReporter.reportParamCheckFailure(reward.ritId, "reward", "-99993",errorMsg);
                if (listener != null) {
                    listener.onRewardAdShowFailed(-99993, errorMsg);
                }
                return;
            }
        }

        // 检查activity是否为空
        if (reward.activity == null) {
            // Falls back to the top activity. -99992 is reported even when this succeeds, and
            // -99991 follows only when there is no top activity either.
            reward.activity = ActivityUtils.getTopActivity();
            AdLog.log(reward.ritId, "LGOptMediationAdServiceProxy activity is null, try get TopActivity");
            AdReporter.reportParamCheckFailure(reward.ritId, "reward", "-99992", "传入Activity为空");
            if (reward.activity == null) {
                AdLog.log(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, all activity is null");
                String errorMsg = "传入的Activity为空，获取栈顶Activity为空";
                AdReporter.reportParamCheckFailure(reward.ritId, "reward", "-99991", errorMsg);
                if (listener != null) {
                    listener.onRewardAdShowFailed(-99991, errorMsg);
                }
                return;
            }
        }

        // 检查关闭GroMore配置
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdLog.log(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, groMoreDisabled = true");
            String errorStr = "线上关闭GroMore";
            AdReporter.reportParamCheckFailure(reward.ritId, "reward", "200007", errorStr);
            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardAdShowFailed(200007, errorStr);
                    }
                }
            }, 500);
            return;
        }
        showWhenConfigReady(reward, listener);
    }

    // 供ShowRewardCall调用
    public static void callShowRewardAd(RewardAdProxy proxy, LGOptMediationAdRequestReward reward, LGOptRewardAdService.OptMediationRewardAdListener listener) {
        proxy.doShowRewardAd(reward, listener);
    }

    // 同一广告位在1秒内重复请求时返回true
    private boolean isRequestThrottled(String ritId) {
        if (TextUtils.isEmpty(ritId)) {
            return false;
        }
        if (lastRequestTimes.containsKey(ritId)) {
            Long time = lastRequestTimes.get(ritId);
            if (System.currentTimeMillis() - time < DEBOUNCE_MS) {
                return true;
            }
        } else {
            if (System.currentTimeMillis() - lastRequestTime < DEBOUNCE_MS) {
                return true;
            }
        }
        long currentTime = System.currentTimeMillis();
        lastRequestTimes.put(ritId, currentTime);
        return false;
    }

    /**
     * Requests the ad right away when the mediation config is already loaded; otherwise it defers
     * the request until a registered config callback fires.
     */
    private void showWhenConfigReady(LGOptMediationAdRequestReward reward, LGOptRewardAdService.OptMediationRewardAdListener listener) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            AdLog.log(reward.ritId, "M configLoadSuccess...");
            requestRewardAd(reward, listener);
        } else {
            AdLog.log(reward.ritId, "M config Loading, please wait for...");
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    AdLog.log(reward.ritId, "M waiting for the end, configLoadSuccess...");
                    // Unregistering on the first configLoad keeps the request from repeating on
                    // later config loads and releases this request and listener.
                    GMMediationAdSdk.unregisterConfigCallback(this);
                    RewardAdProxy.runWhenConfigLoaded(RewardAdProxy.this, reward, listener);
                }
            });
        }
    }

    /**
     * Reports the show attempt, then lets a new RewardAdShowStrategy for this call load and show
     * the ad. Each strategy event is logged and forwarded to the matching listener method, and
     * forwarding is skipped when the listener is null.
     */
    private void requestRewardAd(LGOptMediationAdRequestReward request, LGOptRewardAdService.OptMediationRewardAdListener listener) {
        AdReporter.reportShow(request.ritId, "reward");
        AdLog.log(request.ritId, "LGOptMediationAdServiceProxy get showRewardAd request");
        RewardAdShowStrategy showStrategy = new RewardAdShowStrategy(request);
        showStrategy.start(new RewardAdEventListener() {
            @Override
            public void onVerify(boolean verify, float amount, String name) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd rewardVerify = " + verify + " rewardAmount = " + amount + " rewardName = " + name);
                if (listener != null) {
                    listener.onRewardVerify(verify, amount, name);
                }
            }

            @Override
            public void onClick() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdClick");
                if (listener != null) {
                    listener.onRewardAdClick();
                }
            }

            @Override
            public void onClose() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdClose");
                if (listener != null) {
                    listener.onRewardAdClose();
                }
            }

            @Override
            public void onShow(String show) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdShow");
                if (listener != null) {
                    listener.onRewardAdShow(show);
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdShowFail code = " + code + " msg = " + msg);
                if (listener != null) {
                    listener.onRewardAdShowFailed(code, msg);
                }
            }

            @Override
            public void onSkip() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdSkip");
                if (listener != null) {
                    listener.onRewardAdSkip();
                }
            }
        });
    }

    @Override
    public boolean isReadyRewardAd(String ritId) {
        // The request is built with a null activity, only so that a strategy can be constructed
        // and asked about ritId.
        LGOptMediationAdRequestReward request = new LGOptMediationAdRequestReward(null, ritId);
        RewardAdShowStrategy showStrategy = new RewardAdShowStrategy(request);
        return showStrategy.isAdReady(ritId);
    }

    @Override
    public List<String> getNormalRitReward() {
        // Returns a new list holding the normal reward IDs followed by the "again" IDs, with
        // duplicates kept; for example, [a, b] and [b] give [a, b, b]. Both config lists must be
        // non-null, since addAll throws on null.
        List<String> rewardNormalRit = LGOptAdConfigManager.getInstance().getNormalRitReward();
        List<String> ritRewardAgain = LGOptAdConfigManager.getInstance().getNormalRitRewardAgain();
        List<String> targetNormalRit = new ArrayList<>();
        targetNormalRit.addAll(rewardNormalRit);
        targetNormalRit.addAll(ritRewardAgain);
        return targetNormalRit;
    }

    // 配置加载完成后的回调入口
    public static void runWhenConfigLoaded(RewardAdProxy proxy, LGOptMediationAdRequestReward finalReward, OptMediationRewardAdListener finalListener) {
        proxy.requestRewardAd(finalReward, finalListener);
    }
}
