/*
 * Lazily creates one shared executor that starts a named HandlerThread and posts submitted
 * Runnables to it, so they run one at a time, in post order, off the main thread. The instance
 * uses double-checked locking on a volatile field.
 */
package app.pay.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class TaskExecutor {
    
    private volatile static TaskExecutor instance;
    
    private volatile HandlerThread thread = new HandlerThread("GaltaNorThreadUtils");
    private volatile Handler workerHandler;
    private volatile Handler mainHandler;

    private TaskExecutor() {

        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }
    
    public synchronized void post(Runnable runnable) {
        if (workerHandler != null) {
            workerHandler.post(runnable);
        }
    }
}
