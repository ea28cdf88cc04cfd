/*
 * When run, passes the callback's prebuilt reward ad object to the listener as loaded, the same
 * object the cached event uses.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

public class RewardVideoLoadedRunnable implements Runnable {
    public final RewardVideoAdLoadCallback callback;
    public RewardVideoLoadedRunnable(RewardVideoAdLoadCallback callback) {
        this.callback = callback;

    }

    @Override
    public void run() {
        callback.listener.onRewardVideoAdLoad(callback.ad);
    }
}
