package com.ss.union.game.sdk.core.base.adn_check.callback;

/** Told whether a check result was reported. */
public interface AdnReportCallback {
    void onFailure(int code, int msg);

    void onSuccess();
}
