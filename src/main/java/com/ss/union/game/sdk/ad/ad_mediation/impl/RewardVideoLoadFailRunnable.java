/*
 * Runnable that reports a rewarded video load failure by passing its stored error code and message
 * to the listener of the given RewardVideoAdLoadCallback.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

public class RewardVideoLoadFailRunnable implements Runnable {
    public final RewardVideoAdLoadCallback callback;
    public final int code;
    public final String message;

    public RewardVideoLoadFailRunnable(RewardVideoAdLoadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.listener.onError(code, message);
    }
}
