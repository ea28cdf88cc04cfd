/*
 * Runnable that, when run, only calls the callback listener's onTimeout, with no error details
 * attached.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

public class SplashLoadTimeoutRunnable implements Runnable {

    public final SplashAdLoadCallback callback;

    public SplashLoadTimeoutRunnable(SplashAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onTimeout();
    }
}
