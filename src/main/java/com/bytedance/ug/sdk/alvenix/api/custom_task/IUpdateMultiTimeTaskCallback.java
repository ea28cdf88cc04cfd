package com.bytedance.ug.sdk.alvenix.api.custom_task;

/**
 * Result of updating a task: its new state and what claiming its reward gave.
 */
public interface IUpdateMultiTimeTaskCallback {

    void onSuccess(TaskProgress taskProgress, AutoRewardResult autoRewardResult);

    void onFailed(int errCode, String errMsg);
}
