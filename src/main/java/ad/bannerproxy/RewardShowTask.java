/*
 * Runnable posted through MainThread2.post by RewardAdProxy.showRewardAd, carrying the proxy, the
 * request and the listener. When run, it asks ActivityRunner for location permission using the
 * request's activity (null if the request is null) and passes it a ShowRewardCall that performs
 * the show.
 */
package ad.bannerproxy;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;

import ad.permission.ActivityRunner;

public class RewardShowTask implements Runnable {
    public final RewardAdProxy proxy;
    public final LGOptMediationAdRequestReward reward;
    public final LGOptRewardAdService.OptMediationRewardAdListener listener;


    public RewardShowTask(RewardAdProxy proxy, LGOptMediationAdRequestReward reward, LGOptRewardAdService.OptMediationRewardAdListener listener) {
        this.proxy = proxy;
        this.reward = reward;
        this.listener = listener;
    }

    @Override
    public void run() {
        ActivityRunner.requestLocationPermission(reward == null ? null : reward.activity, new ShowRewardCall(this));
    }
}
