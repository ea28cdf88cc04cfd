/*
 * Acts as a mediation rewarded video ad whose display is delegated to the RewardAdProxy singleton,
 * using the stored request's code ID. Both show overloads build a proxy request and share showAd;
 * the scene overload also copies the scene values. showAd relays click, close, show, show failure,
 * skip and reward verify events to the InteractionCallback from setInteractionCallback. Readiness
 * is always true, and the ecpm getters return null and an empty string.
 */
package app.ad.wrapper;

import android.app.Activity;
import android.support.annotation.MainThread;

import ad.bannerproxy.RewardAdProxy;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;

/**
 * 激励广告，代理回调
 */
public class RewardAdWrapper implements LGMediationAdRewardVideoAd {
    private final LGMediationAdRewardVideoAdDTO dto;
    /**
     * Looked up on every relayed event, so it may be set or replaced after showRewardAd; while it
     * is null, events are dropped.
     */
    private InteractionCallback callback;

    public RewardAdWrapper(LGMediationAdRewardVideoAdDTO dto) {
        this.dto = dto;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return null;
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.callback = interactionCallback;
    }

    @Override
    @MainThread
    public void showRewardAd(Activity activity) {
        LGOptMediationAdRequestReward request = new LGOptMediationAdRequestReward(activity, dto == null ? null : dto.codeID);
        showAd(request);
    }

    @Override
    public void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes name, String custom) {
        // Scene values pass through as given, null included; a null request leaves the code ID
        // null.
        LGOptMediationAdRequestReward request = new LGOptMediationAdRequestReward(activity, dto == null ? null : dto.codeID);
        request.customRitScenes = custom;
        request.ritScenes = name;
        showAd(request);
    }

    private void showAd(LGOptMediationAdRequestReward request) {
        RewardAdProxy.getInstance().showRewardAd(request, new LGOptRewardAdService.OptMediationRewardAdListener() {
            @Override
            public void onRewardAdClick() {
                if (callback != null) {
                    callback.onRewardClick();
                }
            }

            @Override
            public void onRewardAdClose() {
                if (callback != null) {
                    callback.onRewardedAdClosed();
                }
            }

            // The proxy's show data string is passed on as the callback's ecpm argument.
            @Override
            public void onRewardAdShow(String showData) {
                if (callback != null) {
                    callback.onRewardedAdShow(showData);
                }
            }

            @Override
            public void onRewardAdShowFailed(int errCode, String errorMsg) {
                if (callback != null) {
                    callback.onRewardedAdShowFail(errCode, errorMsg);
                }
            }

            @Override
            public void onRewardAdSkip() {
                if (callback != null) {
                    callback.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean verify, float amount, String rewardName) {
                if (callback != null) {
                    callback.onRewardVerify(verify, amount, rewardName);
                }
            }
        });
    }

    @Override
    public String getPreEcpm() {
        return "";
    }

    @Override
    public void destroy() {

    }
}
