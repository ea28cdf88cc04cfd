/*
 * ThreadPoolExecutor whose constructors supply the default thread factory and an AbortPolicy
 * rejection handler when the caller gives none. Its shutdown and shutdownNow do nothing, so the
 * pool keeps accepting and running tasks after either call.
 */
package com.bytedance.ug.sdk.alvenix.utils.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 封装ThreadPoolExecutor
 */
public class TTThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * One AbortPolicy shared by all instances, so with the queue full and maximumPoolSize threads
     * busy, execute throws RejectedExecutionException.
     */
    private static final RejectedExecutionHandler defaultHandler = new AbortPolicy();

    public TTThreadPoolExecutor(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, Executors.defaultThreadFactory(), defaultHandler);
    }

    @Override
    public List<Runnable> shutdownNow() {
        // No thread is interrupted and no queued task is drained; callers get a new empty list
        // every time.
        return new ArrayList<>();
    }

    /**
     * Leaves the executor running, so isShutdown stays false and awaitTermination only returns
     * false after its timeout.
     */
    @Override
    public void shutdown() {
    }

    public TTThreadPoolExecutor(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue,
                                RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, Executors.defaultThreadFactory(), handler);
    }

    public TTThreadPoolExecutor(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue,
                                ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, defaultHandler);
    }

    public TTThreadPoolExecutor(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue,
                                ThreadFactory threadFactory,
                                RejectedExecutionHandler handler) {
        // Only this constructor turns a null factory into Executors.defaultThreadFactory; the
        // others pass theirs straight through, and a null handler is still rejected by the
        // superclass.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                threadFactory != null ? threadFactory : Executors.defaultThreadFactory(), handler);
    }
}
