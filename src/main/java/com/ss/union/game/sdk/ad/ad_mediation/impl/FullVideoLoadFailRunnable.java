/*
 * Runnable that reports a full-screen video load failure by passing its stored code and message to
 * the listener of the given FullVideoAdLoadCallback.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

public class FullVideoLoadFailRunnable implements Runnable {
    public final FullVideoAdLoadCallback callback;
    public final int code;
    public final String message;

    public FullVideoLoadFailRunnable(FullVideoAdLoadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.listener.onError(code, message);
    }
}
