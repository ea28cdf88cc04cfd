package com.bytedance.ug.sdk.alvenix.api.custom_task;

/**
 * Result of updating a task: its new state and what claiming its reward gave.
 */
public interface IUpdateOneTimeTaskCallback {

    void onSuccess(TaskStatus taskStatus, AutoRewardResult autoRewardResult);

    void onFailed(int errCode, String errMsg);
}
