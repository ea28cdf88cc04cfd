/*
 * Runs background work on one shared thread pool sized from the processor count. Tasks wait in an
 * unbounded queue and run on non-daemon, normal-priority threads that share a name prefix. A
 * rejected task is handed to a freshly created cached pool.
 */
package lucky.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public final static int availableCpus = Runtime.getRuntime().availableProcessors();
    /**
     * Guards against a processor count that is not positive.
     */
    public final static int cpuCount = availableCpus > 0 ? availableCpus : 1; // 至少为1
    /**
     * Clamps cpuCount-1 into 2..6 and doubles it. With 8 CPUs, min(7,6)=6 gives 12 core threads
     * and a maxPoolSize of 25. With 1 CPU, max(2,0)=2 gives 4 core threads and a max of 9.
     */
    public final static int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 6)) * 2;

    public final static int maxPoolSize = corePoolSize * 2 + 1;
    /**
     * Uses the same clamp capped at 3 and not doubled: 8 CPUs give 3 core threads and a max of
     * 2*8+1=17.
     */
    public final static int ioCorePoolSize = Math.max(2, Math.min(cpuCount - 1, 3));
    public final static int ioMaxPoolSize = cpuCount * 2 + 1;

    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    /**
     * Only one factory exists, so poolNumber only ever yields 1 and threads are named
     * lizard-1-Thread-1, lizard-1-Thread-2 and so on.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        {
            // Uses the security manager's thread group when one is installed, otherwise the group
            // of the thread that first loads this class.
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "lizard-" +
                    poolNumber.getAndIncrement() +
                    "-Thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    };

    /**
     * Builds a new cached pool for every rejected task, so the task still runs and no exception
     * reaches the caller.
     */
    private static final RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // 直接创建线程进行执行
            Executors.newCachedThreadPool().execute(r);
        }
    };

    /**
     * Threads above the core count end after 30 idle seconds.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(
            TaskExecutor.corePoolSize,
            TaskExecutor.maxPoolSize,
            30L, TimeUnit.SECONDS,
            workQueue,
            threadFactory,
            rejectedHandler);

    /**
     * submit wraps the task in a Future that is dropped. Any exception the task throws stays in
     * that Future and never reaches the thread's uncaught-exception handler.
     */
    public static void execute(Runnable runnable) {
        executor.submit(runnable);
    }
}
