package com.bytedance.ug.sdk.alvenix.api.callback;

/**
 * Result of one query of the user's current reward (coins, cash, level).
 */
public interface IGetRewardOneTimeCallback {

    void onSuccess(CurrentRewardData currentRewardData);

    void onFailed(int errorCode, String errMsg);
}
