/*
 * Pendant view with a timer that callers start, pause and resume; start reports whether it began,
 * and IDoneOnceCallback hears when timing completes.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant;

/**
 * 计时挂件View 接口，拿到实例后需要添加到父容器，并调用start方法开始计时
 * */
public interface ITimerPendantView extends IPendantView{
    /**
     * 设置倒计时结束回调
     */
    void setDoneOnceCallback(IDoneOnceCallback doneOnceCallback);

    /**
     * 开始计时
     * @return start success
     */
    boolean start();

    void pause();

    void resume();

    interface IDoneOnceCallback {
        void doneOnce();
    }
}
