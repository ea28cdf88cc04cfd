/*
 * Decorates an IUpdateOneTimeTaskCallback so that, after the wrapped callback returns from either
 * onFailed or onSuccess, CustomTaskManager logs the end of the update for taskKey.
 */
package com.bytedance.ug.sdk.alvenix.api.custom_task

class OneTimeTaskUpdateCallbackWrapper(
    private val callback: IUpdateOneTimeTaskCallback,
    private val taskKey: String
) : IUpdateOneTimeTaskCallback {

    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
        CustomTaskManager.logTaskUpdateEnd(taskKey)
    }

    override fun onSuccess(taskStatus: TaskStatus, autoRewardResult: AutoRewardResult) {
        callback.onSuccess(taskStatus, autoRewardResult)
        CustomTaskManager.logTaskUpdateEnd(taskKey)
    }
}
