/*
 * Hands the mediation reward video callbacks to the caller's listener, swapping the loaded ad for
 * a RewardVideoAdWrapper tagged with the DTO's code ID. onRewardVideoAdLoad and
 * onRewardVideoCached fill one shared field, so the first to arrive builds the wrapper and the
 * second passes the same object. Errors pass through as they are, and a null listener drops all
 * callbacks.
 */
package ad.mediation.bridge;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

public class RewardVideoAdListenerWrapper implements
        LGMediationAdService.MediationRewardVideoAdListener {

    private LGMediationAdService.MediationRewardVideoAdListener listener;
    private LGMediationAdRewardVideoAdDTO dto;
    private RewardVideoAdWrapper rewardAd;

    public RewardVideoAdListenerWrapper(LGMediationAdRewardVideoAdDTO dto, LGMediationAdService.MediationRewardVideoAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int code, String message) {
        if (listener == null) {
            return;
        }
        listener.onError(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
        if (listener == null) {
            return;
        }
        if (rewardAd == null) {
            rewardAd = new RewardVideoAdWrapper(dto.codeID, lgMediationAdRewardVideoAd);
        }
        listener.onRewardVideoAdLoad(rewardAd);
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
        if (listener == null) {
            return;
        }
        if (rewardAd == null) {
            // The ad passed here is used only when no load callback came first.
            rewardAd = new RewardVideoAdWrapper(dto.codeID, lgMediationAdRewardVideoAd);
        }
        listener.onRewardVideoCached(rewardAd);
    }
}
