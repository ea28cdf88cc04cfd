package com.ss.union.game.sdk.core.applog;

/** Told the analytics device id and install id once both are known, and when they change. */
public interface AppLogIdUpdateListener {
    void onIdChanged(String did, String iid);
}
