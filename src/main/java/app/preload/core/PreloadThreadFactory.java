package app.preload.core;

/**
 * Pause gate of PreloadExecutor: after onQueueEmpty (pauseExecutor) workers wait before their next
 * task until onQueueIdle (resumeExecutor).
 */
public class PreloadThreadFactory {
    private final Object lock = new Object();
    private boolean paused;

    public void onQueueEmpty() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void onQueueIdle() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    public void onBeforeExecute(Thread t) {
        synchronized (lock) {
            while (paused) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    t.interrupt();
                    return;
                }
            }
        }
    }
}
