/*
 * Delivers a created pendant view of type T, or a failure; the negative constants are the codes
 * onFailed may receive, with msg carrying details.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant;

/**
 * 挂件view实例创建回调，获取到该实例后，需要自行显示在界面上
 */

public interface IPendantViewCreatedCallback<T extends IPendantView> {
    int ERR_CODE_PARSE_TYPE_FAILED  = -1;
    int ERR_CODE_GET_TASK_FAILED    = -2;
    int ERR_CODE_CAST_CLASS_FAILED  = -3;
    int ERR_CODE_GET_CONTEXT_FAILED  = -100;
    int ERR_CODE_CONTEXT_NOT_ACTIVITY  = -101;
    int ERR_CODE_VIEW_INIT  = -102;

    // 初始化成功
    void onSuccess(T pendantView);
    // 初始化失败，异常信息在msg
    void onFailed(int code, String msg);
}
