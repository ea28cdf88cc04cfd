package com.bytedance.ug.sdk.alvenix.api.callback;

/**
 * 计时任务回调
 */
public interface ITimerTaskCallback {
    /**
     * 任务进度更新
     *
     * @param progress    任务进度
     * @param finishDuration 任务完成时长
     * @param totalDuration  任务总时长
     */
    void onTaskProgressUpdate(float progress, long finishDuration, long totalDuration);

    /**
     * 任务完成
     */
    void onTaskDone();
}
