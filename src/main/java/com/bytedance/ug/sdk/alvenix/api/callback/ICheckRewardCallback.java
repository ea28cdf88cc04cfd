package com.bytedance.ug.sdk.alvenix.api.callback;

import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult;

/**
 * Result of checking a task's reward: its status and the url that starts it.
 */
public interface ICheckRewardCallback {

    void onSuccess(CheckRewardResult checkRewardResult);

    void onFail(int code, String msg);
}
