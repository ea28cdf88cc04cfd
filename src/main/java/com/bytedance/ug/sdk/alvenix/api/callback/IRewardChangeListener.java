package com.bytedance.ug.sdk.alvenix.api.callback;

/**
 * Told each time the wallet (coins, cash, level) changes.
 */
public interface IRewardChangeListener {

    void notifyRewardChange(CurrentRewardData currentRewardData);
}
