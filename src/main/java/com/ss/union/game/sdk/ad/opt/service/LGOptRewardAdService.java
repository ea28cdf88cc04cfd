/*
 * Contract for reward ads: readiness per rit id, showing with a request and a listener, and
 * listing the normal reward rit ids. The listener gets show, failure, click, close and skip
 * events. It also gets a verify callback with the reward's status, amount and name.
 */
package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;

import java.util.List;

public interface LGOptRewardAdService {
    void showRewardAd(LGOptMediationAdRequestReward mediationAdRequestReward, OptMediationRewardAdListener rewardListener);

    boolean isReadyRewardAd(String ritId);

    List<String> getNormalRitReward();

    interface OptMediationRewardAdListener {
        void onRewardAdShow(String ritId);

        void onRewardAdShowFailed(int code, String msg);

        void onRewardAdClick();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onRewardAdClose();

        void onRewardAdSkip();
    }
}
