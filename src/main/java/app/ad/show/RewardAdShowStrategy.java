/*
 * Shows rewarded video ads: the normal ad is found in the AdPreloadManager cache under the
 * request's ritId and the fallback under a configured fallback ritId, and the base class's flow
 * loads and shows one of them. show passes the caller's event listener directly to the ad.
 * requestAd shows a rewarded ad through AdShowLauncher and maps its callbacks onto that listener,
 * and isAdReady checks any ritId, answering with the fallback's readiness when the requested ad is
 * missing or not ready.
 */
package app.ad.show;

import android.text.TextUtils;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import sdk.game.core.module.features.ads.diy.AdShowLauncher;
import app.ad.model.AdData;
import app.ad.model.AdSlot2;
import ad.reward.show.AbsRewardShower;
import ad.base.RewardAd;
import ad.preload.AdPreloadManager;
import app.ad.callback.RewardAdEventListener;
import ad.util.AdLog;

public class RewardAdShowStrategy extends AdShowBase<RewardAd, LGOptMediationAdRequestReward, RewardAdEventListener> {

    public RewardAdShowStrategy(LGOptMediationAdRequestReward request) {
        super(request);
    }

    @Override
    public String getAdType() {
        return "reward";
    }

    @Override
    public RewardAd getNormalAd() {
        return fetchNormalAd();
    }

    @Override
    public RewardAd getFallbackAd() {
        return fetchFallbackAd();
    }

    public RewardAd fetchNormalAd() {
        RewardAd ad = AdPreloadManager.getInstance().getRewardAd(request.ritId);
        AdLog.log(request.ritId, "LGOptAdShowReward get normal reward ad, " + ad);
        return ad;
    }

    @Override
    public void show(RewardAd ad, RewardAdEventListener listener) {
        AdLog.log(request.ritId, "LGOptAdShowReward start show ad, rit = " + ad.getTag());
        // Events reach the listener only through the ad's own show handling; this class tracks no
        // state for the shown ad.
        ad.show(request, listener);
    }

    @Override
    public void requestAd(LGOptMediationAdRequestReward request, RewardAdEventListener listener) {
        AdShowLauncher.showRewardAd(request.activity, new AbsRewardShower.ShowCallback() {
            @Override
            public void onShowFail(AdSlot2 slot, AdData data, int code, String msg) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            // Show and feedback events are dropped; the listener gets only error, click, close,
            // verify and skip.
            @Override
            public void onShow(AdSlot2 slot, AdData data) {
            }

            @Override
            public void onClick(AdSlot2 slot, AdData data) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onClose(AdSlot2 slot, AdData data) {
                if (listener != null) {
                    listener.onClose();
                }
            }

            // Verification is forwarded with fixed arguments, true, 1.0f and an empty string,
            // whatever the slot or data hold.
            @Override
            public void onRewardVerify(AdSlot2 slot, AdData data) {
                if (listener != null) {
                    listener.onVerify(true, 1.0f, "");
                }
            }

            @Override
            public void onSkip(AdSlot2 slot, AdData data) {
                if (listener != null) {
                    listener.onSkip();
                }
            }

            @Override
            public void onFeedback(AdSlot2 slot, AdData data, String s) {
            }
        });
    }

    // falls back to the configured fallback ad when the requested one is missing or not ready
    public boolean isAdReady(String ritId) {
        // An empty or null ritId gives false without checking the fallback.
        if (TextUtils.isEmpty(ritId)) {
            return false;
        }
        RewardAd ad = AdPreloadManager.getInstance().getRewardAd(ritId);
        if (ad == null) {
            if (fetchFallbackAd() != null) {
                return fetchFallbackAd().isReady();
            }
            return false;
        }
        // Example: a requested ad that is cached and ready returns true without fetching the
        // fallback; cached but not ready with no fallback cached returns false.
        if (!ad.isReady()) {
            if (fetchFallbackAd() != null) {
                return fetchFallbackAd().isReady();
            }
            return false;
        }
        return ad.isReady();
    }

    public RewardAd fetchFallbackAd() {
        // The fallback rit is read from config on each call and is shared by all reward requests;
        // a cache miss yields null.
        String mFallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitReward();
        RewardAd ad = AdPreloadManager.getInstance().getRewardAd(mFallbackRitId);
        AdLog.log(request.ritId, "LGOptAdShowReward get fallback reward ad, mFallbackRitId = " + mFallbackRitId + " " + ad);
        return ad;
    }

}
