package com.ss.union.game.sdk.core.base.event;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The event log's worker thread: tasks posted to it run one after another on its looper.
 */
public class TeaThread extends HandlerThread {
    private volatile Handler handler;

    public TeaThread(String name) {
        super(name);
    }

    private Handler handler() {
        Handler h = handler;
        if (h == null) {
            synchronized (this) {
                if (handler == null) {
                    // Waits until the thread has prepared its looper.
                    handler = new Handler(getLooper());
                }
                h = handler;
            }
        }
        return h;
    }

    /** Runs the task on this thread, after the tasks already queued. */
    public void ensureTeaThreadLite(Runnable task) {
        if (task != null) {
            handler().post(task);
        }
    }

    /** Runs the task on this thread after the delay. */
    public void ensureTeaThreadLiteDelay(Runnable task, long delayMillis) {
        if (task != null) {
            handler().postDelayed(task, delayMillis);
        }
    }
}
