/*
 * Provides one shared fixed-size background thread pool and one main-thread Handler, both created
 * once when the class loads, so callers can move work off the UI thread or back onto it; every
 * method here hands its task to one of the two.
 */
package com.ss.union.game.sdk.ad.client_bidding.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CBThreadUtils {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * At least five threads, more on devices with more cores: 8 cores gives 8 threads, 2 cores
     * gives 5.
     */
    private static final int POOL_SIZE = Math.max(CPU_COUNT, 5);
    private static final int QUEUE_CAPACITY = 128;
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * Core and maximum size are equal, so the pool never grows past POOL_SIZE; once every thread
     * is busy and 128 tasks are queued, execute and submit throw RejectedExecutionException under
     * the executor's default policy.
     */
    private static ThreadPoolExecutor THREAD_POOL = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY));
    private static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static void runOnThreadPool(Runnable runnable) {
        THREAD_POOL.execute(runnable);
    }

    public static void runOnUIThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * The runnable still ends up on the UI thread, but only after a pool thread is free to do the
     * post, so it waits behind any work already queued in the pool.
     */
    public static void runOnUIThreadByThreadPool(final Runnable runnable) {
        THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                getMainHandler().post(runnable);
            }
        });
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> task) {
        return THREAD_POOL.submit(task);
    }
}
