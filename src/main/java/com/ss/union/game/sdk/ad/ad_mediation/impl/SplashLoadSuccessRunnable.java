/*
 * Runnable that, when run, wraps the callback's splash ad and DTO in a SplashAdImpl and delivers
 * it to the listener's onSplashAdLoad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import ad.nativead.SplashAdImpl;

public class SplashLoadSuccessRunnable implements Runnable {

    public final SplashAdLoadCallback callback;

    public SplashLoadSuccessRunnable(SplashAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onSplashAdLoad(new SplashAdImpl(callback.ad, callback.dto));
    }
}
