package com.bytedance.ug.sdk.alvenix.api.callback;

/**
 * Outcome of a login the reward SDK asked the host for.
 */
public interface ILoginCallback {

    void loginSuccess();

    void loginFailed(int errorCode, String errorTips);
}
