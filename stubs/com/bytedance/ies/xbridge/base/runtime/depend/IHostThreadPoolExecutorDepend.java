/*
 * Stands in for the xbridge runtime's host executor contract
 * (com.bytedance.ies.xbridge.base.runtime.depend.IHostThreadPoolExecutorDepend, can't be had).
 */
package com.bytedance.ies.xbridge.base.runtime.depend;

import java.util.concurrent.ExecutorService;

public interface IHostThreadPoolExecutorDepend {
    ExecutorService getNormalThreadExecutor();
}
