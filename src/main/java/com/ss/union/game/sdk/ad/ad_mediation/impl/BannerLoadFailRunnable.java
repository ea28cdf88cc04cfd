/*
 * Runnable that reports a banner load failure by passing its stored error code and message to the
 * listener of the given BannerAdLoadCallback.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

public class BannerLoadFailRunnable implements Runnable {
    public final BannerAdLoadCallback callback;
    public final int code;
    public final String message;

    public BannerLoadFailRunnable(BannerAdLoadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.listener.onError(code, message);
    }
}
