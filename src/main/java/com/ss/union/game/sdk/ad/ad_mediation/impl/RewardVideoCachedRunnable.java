/*
 * When run, passes the callback's prebuilt reward ad object to the listener as cached, with no new
 * wrapper.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

public class RewardVideoCachedRunnable implements Runnable {
    public final RewardVideoAdLoadCallback callback;
    public RewardVideoCachedRunnable(RewardVideoAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onRewardVideoCached(callback.ad);
    }
}
