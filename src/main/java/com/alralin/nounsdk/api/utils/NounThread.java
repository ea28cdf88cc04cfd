/*
 * Queues work on the main thread through one shared Handler; a post made from the main thread
 * still runs later rather than inline.
 */
package com.alralin.nounsdk.api.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 采用 本sdk 全局Handler，避免重复new Handler
 */
public class NounThread {
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }
}
