package com.ss.union.game.sdk.core.init.callback;

/**
 * The outcome of LGSDKCore.init: success with the app's id, name and channel, or a failure code
 * (2 init already running, 3 already done, 4 wrong parameters, or a step's own code) and message.
 */
public interface LGSdkInitCallback {
    void onInitSuccess(String appId, String appName, String channel, String msg);

    void onInitFailed(int code, String message);
}
