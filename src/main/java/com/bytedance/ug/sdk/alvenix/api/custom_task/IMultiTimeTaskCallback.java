package com.bytedance.ug.sdk.alvenix.api.custom_task;

/**
 * Result of querying or reporting a task's state.
 */
public interface IMultiTimeTaskCallback {

    void onSuccess(TaskProgress taskProgress);

    void onFailed(int errCode, String errMsg);
}
