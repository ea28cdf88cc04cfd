/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) thread-pool depend: the host's executors; the runtime runs its IO work on the IO one.
 */
package com.bytedance.ies.android.base.runtime.depend;

import java.util.concurrent.Executor;

public interface IThreadPoolExecutorDepend {
    Executor getIOThreadExecutor();
}
