package com.ss.union.game.sdk.core.applog;

/** Told the device's OAID once the analytics SDK has read it. */
public interface AppLogOaidListener {
    void onOaidLoaded(String oaid);
}
