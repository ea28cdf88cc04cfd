package com.bytedance.ug.sdk.alvenix.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The reward SDK's threads: background work on a shared pool, results back on the main thread.
 */
public class ThreadPlus {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static final TTThreadPoolExecutor sExecutor = new TTThreadPoolExecutor(8, 8, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "alvenix-thread-" + count.getAndIncrement());
        }
    });

    static {
        sExecutor.allowCoreThreadTimeOut(true);
    }

    public static void submitRunnable(Runnable runnable) {
        if (runnable != null) {
            sExecutor.execute(runnable);
        }
    }

    /**
     * Runs at once when already on the main thread, else posts it there.
     */
    public static void runInUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    /**
     * Posts it to the main thread after delayMillis.
     */
    public static void runInUIThreadDelayed(long delayMillis, Runnable runnable) {
        if (runnable != null) {
            sMainHandler.postDelayed(runnable, delayMillis);
        }
    }
}
