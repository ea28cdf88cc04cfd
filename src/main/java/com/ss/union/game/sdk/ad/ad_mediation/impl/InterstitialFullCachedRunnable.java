/*
 * Runnable that, when run, wraps the callback's ad and DTO in a new InterstitialFullAdAdapter and
 * reports it through the listener's onInterstitialFullCached.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import ad.nativead.InterstitialFullAdAdapter;

public class InterstitialFullCachedRunnable implements Runnable {

    public final InterstitialFullAdLoadCallback callback;

    public InterstitialFullCachedRunnable(InterstitialFullAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onInterstitialFullCached(new InterstitialFullAdAdapter(callback.ad, callback.dto));
    }
}
