package com.bytedance.ug.sdk.alvenix.api.callback;

import com.bytedance.ug.sdk.alvenix.api.model.TaskReward;

/**
 * Told of each reward a task has given.
 */
public interface ITaskRewardListener {

    void onTaskReward(TaskReward taskReward);
}
