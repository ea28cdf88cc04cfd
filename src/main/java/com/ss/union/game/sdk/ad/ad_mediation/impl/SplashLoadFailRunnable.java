/*
 * Runnable holding a splash load error code and its message, already turned into "" when null or
 * empty. When run, it hands both to the callback listener's onError.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

public class SplashLoadFailRunnable implements Runnable {

    public final SplashAdLoadCallback callback;
    public final int code;
    public final String message;

    public SplashLoadFailRunnable(SplashAdLoadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.listener.onError(code, message);
    }
}
