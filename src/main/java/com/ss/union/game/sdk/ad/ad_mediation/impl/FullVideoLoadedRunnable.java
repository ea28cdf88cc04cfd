/*
 * When run, builds a new FullScreenVideoAdWrapper from the callback's ad and DTO and reports it to
 * the listener as loaded; each run makes its own wrapper.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import ad.nativead.FullScreenVideoAdWrapper;

public class FullVideoLoadedRunnable implements Runnable {
    public final FullVideoAdLoadCallback callback;

    public FullVideoLoadedRunnable(FullVideoAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onFullVideoAdLoad(new FullScreenVideoAdWrapper(callback.ad, callback.dto));
    }
}
