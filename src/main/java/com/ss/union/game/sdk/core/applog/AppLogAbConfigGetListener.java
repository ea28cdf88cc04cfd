package com.ss.union.game.sdk.core.applog;

/** Told the A/B test config (JSON text) that the analytics SDK fetched. */
public interface AppLogAbConfigGetListener {
    void onRemoteAbConfigGet(boolean changed, String abConfig);
}
