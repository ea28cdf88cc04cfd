/*
 * Runnable carrying one interstitial-full load failure: it stores the code and the already
 * normalised message, and when run passes both to the callback listener's onError.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

public class InterstitialFullLoadFailRunnable implements Runnable {

    public final InterstitialFullAdLoadCallback callback;
    public final int code;
    public final String message;

    public InterstitialFullLoadFailRunnable(InterstitialFullAdLoadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.listener.onError(code, message);
    }
}
