package com.bytedance.ug.sdk.alvenix.api.callback;

import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra;

/**
 * Gives back the task extra a reward is to be reported with.
 */
public interface ITaskExtraCallback {

    void setTaskExtra(TaskExtra taskExtra);
}
