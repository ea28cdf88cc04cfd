/*
 * Creates threads named prefix-N, where N comes from the counter shared by every factory. Names
 * are unique across pools, but numbers within one pool are not consecutive.
 */
package app.concurrent.executor;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int priority;
    public final String namePrefix;
    public final boolean daemon;

    public NamedThreadFactory(int priority, String namePrefix, boolean daemon) {
        this.priority = priority;
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable task) {
        // Priority is applied inside the new thread's run, because
        // android.os.Process.setThreadPriority changes the calling thread. The task runs
        // afterwards even if that call fails.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DefaultExecutorConfig.setThreadPriority(priority);
                task.run();
            }
        });
        // For example, if two threads were already made by any factory, an IO thread gets
        // onekit-io-3.
        thread.setName(namePrefix + "-" + DefaultExecutorConfig.threadCounter.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
