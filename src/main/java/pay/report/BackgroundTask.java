package pay.report;

/**
 * Work a pay channel runs off the main thread (the blocking SDK calls): start() runs it on a thread of
 * its own.
 */
public abstract class BackgroundTask implements Runnable {
    public void start() {
        Thread thread = new Thread(this, "pay-background");
        thread.start();
    }
}
