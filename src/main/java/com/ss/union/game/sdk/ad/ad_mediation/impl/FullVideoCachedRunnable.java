/*
 * When run, builds a new FullScreenVideoAdWrapper from the callback's ad and DTO and reports it to
 * the listener as cached.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import ad.nativead.FullScreenVideoAdWrapper;

public class FullVideoCachedRunnable implements Runnable {
    public final FullVideoAdLoadCallback callback;

    public FullVideoCachedRunnable(FullVideoAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onFullVideoCached(new FullScreenVideoAdWrapper(callback.ad, callback.dto));
    }
}
