package com.ss.union.game.sdk.core.debug;

/** The game SDK's debug service: the SDK versions page and a test background music. */
public interface IDebugService {
    String getSdkVersion();

    void playBackgroundMusic();

    void showSdkVersion();

    void stopBackgroundMusic();
}
