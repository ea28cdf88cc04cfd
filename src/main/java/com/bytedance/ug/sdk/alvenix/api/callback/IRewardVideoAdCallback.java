package com.bytedance.ug.sdk.alvenix.api.callback;

/**
 * Stages of a reward video (RewardData.resultCode), or its failure.
 */
public interface IRewardVideoAdCallback {

    void onRewardSuccess(RewardData rewardData);

    void onRewardFail(int errorCode, String errorMsg, int sdkErrorCode);
}
