/*
 * Base for decorators that add crash statistics to callbacks: wrapper returns createWrapper's
 * result only when the callback is non-null and the crash router enables statistics, and otherwise
 * returns the callback unchanged.
 */
package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

public abstract class CallbackStatistics<T> {
    /**
     * 在无需回调统计的情况下，会被优化返回原始参数
     *
     * @param callback 原始回调对象
     * @return 带有回调统计能力的包装对象
     */
    public T wrapper(T callback) {
        boolean enableCrashCallbackStatistics = (callback != null && ServiceRouterManager.getCrashRouter().enableCrashStatistics());
        return enableCrashCallbackStatistics ?
                createWrapper(callback) : callback;
    }

    public abstract T createWrapper(T callback);
}
