/*
 * Wraps a reward-video load listener. Each of its three callbacks goes to the caller's listener
 * first, when one is set, and is then reported through AdReporter with the slot's code id and the
 * tag "reward".
 */
package app.ads.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

public class RewardVideoAdListenerWrapper implements LGMediationAdService.MediationRewardVideoAdListener{

    private String codeId;
    private LGMediationAdService.MediationRewardVideoAdListener listener;

    /**
     * listener may be null. Events are then reported only.
     */
    public RewardVideoAdListenerWrapper(String codeId, LGMediationAdService.MediationRewardVideoAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
        if(listener != null)
            listener.onRewardVideoCached(lgMediationAdRewardVideoAd);
        // Caching is reported separately from loading, so the two events can be told apart.
        AdReporter.reportLoadCached(codeId, "reward");
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
        if(listener != null)
            listener.onRewardVideoAdLoad(lgMediationAdRewardVideoAd);
        AdReporter.reportLoad(codeId, "reward");
    }

    @Override
    public void onError(int code, String message) {
        if(listener != null)
            listener.onError(code,message);
        // Failures report the int code converted to a decimal string together with the SDK
        // message.
        AdReporter.reportLoadFailed(codeId, "reward", String.valueOf(code), message);
    }
}
