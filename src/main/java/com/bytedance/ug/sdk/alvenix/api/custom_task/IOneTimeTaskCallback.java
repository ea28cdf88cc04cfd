package com.bytedance.ug.sdk.alvenix.api.custom_task;

/**
 * Result of querying or reporting a task's state.
 */
public interface IOneTimeTaskCallback {

    void onSuccess(TaskStatus taskStatus);

    void onFailed(int errCode, String errMsg);
}
