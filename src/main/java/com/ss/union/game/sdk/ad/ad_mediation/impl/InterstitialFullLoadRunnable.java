/*
 * Runnable that, when run, builds an InterstitialFullAdAdapter from the callback's ad and DTO and
 * passes it to the listener's onInterstitialFullAdLoad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import ad.nativead.InterstitialFullAdAdapter;

public class InterstitialFullLoadRunnable implements Runnable {

    public final InterstitialFullAdLoadCallback callback;

    public InterstitialFullLoadRunnable(InterstitialFullAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onInterstitialFullAdLoad(new InterstitialFullAdAdapter(callback.ad, callback.dto));
    }
}
