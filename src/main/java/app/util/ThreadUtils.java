package app.util;

/**
 * Main-thread scheduling for the game SDK's pages.
 */
public class ThreadUtils {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThread2.postDelayed(runnable, delayMillis);
    }
}
