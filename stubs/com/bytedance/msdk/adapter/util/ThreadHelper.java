/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) ThreadHelper: runs work on the SDK's
 * background thread pool.
 */
package com.bytedance.msdk.adapter.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void runOnThreadPool(Runnable runnable) {
        POOL.execute(runnable);
    }
}
