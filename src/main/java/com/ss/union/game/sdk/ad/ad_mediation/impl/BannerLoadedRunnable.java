/*
 * When run, wraps the callback's banner ad and request DTO in a new BannerAdWrapper and hands it
 * to that callback's listener as the loaded banner.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import ad.nativead.BannerAdWrapper;

public class BannerLoadedRunnable implements Runnable {
    public final BannerAdLoadCallback callback;

    public BannerLoadedRunnable(BannerAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onBannerAdLoad(new BannerAdWrapper(callback.ad, callback.dto));
    }
}
