/*
 * Wraps one Handler bound to the main Looper, so any thread can queue Runnables onto the main
 * thread, delay or cancel them, and check whether it is already running there.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread2 {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long millis) {
        mainHandler.postDelayed(r, millis);
    }

    public static void removeCallbacks(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

}
