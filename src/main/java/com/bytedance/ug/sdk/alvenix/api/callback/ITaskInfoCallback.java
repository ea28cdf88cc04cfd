package com.bytedance.ug.sdk.alvenix.api.callback;

/**
 * 任务信息回调
 */
public interface ITaskInfoCallback {
    /**
     * 成功回调
     *
     * @param jsonStr 任务信息字符串
     */
    void onSuccess(String jsonStr);

    /**
     * 失败回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onFailed(int code, String msg);
}
