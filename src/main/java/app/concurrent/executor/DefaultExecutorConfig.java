/*
 * Holds shared pool sizing constants, a global thread counter used by every NamedThreadFactory for
 * naming, a priority helper and the IO pool's construction.
 */
package app.concurrent.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultExecutorConfig implements ExecutorFactory.ExecutorConfig {
    public static AtomicInteger threadCounter = new AtomicInteger(0);
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count minus one, clamped to 2..4. For example, 8 CPUs give 4 and 2 CPUs give 2.
     * MAX_POOL_SIZE is then 2*4+1 = 9 or 2*2+1 = 5.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAX_POOL_SIZE = 2 * CORE_POOL_SIZE + 1;
    static final int KEEP_ALIVE_TIME_SECOND = 30;
    static final int KEEP_ALIVE_TIME_SECOND_BACKGROUND = 15;
    static final int QUEUED_MAX_SIZE = 128;

    public static void setThreadPriority(final int priority) {
        try {
            // Any Throwable is printed and swallowed, so the wrapped task still runs at whatever
            // priority the thread had.
            android.os.Process.setThreadPriority(priority);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    public final ExecutorService createIoExecutor() {
        // Starts with no threads and grows to 128. The SynchronousQueue holds no tasks, so each
        // submit needs an idle or new thread. With 128 busy threads, ThreadPoolExecutor's default
        // abort policy rejects the task.
        return new NamedThreadPoolExecutor(
                ExecutorType.IO,
                0, 128,
                KEEP_ALIVE_TIME_SECOND, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory(0, "onekit-io", false));
    }
}
