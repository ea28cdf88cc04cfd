/*
 * Lazily created, process-wide singleton that turns an ExecutorOptions into a configured pool per
 * ExecutorType. The IO, DEFAULT and BACKGROUND presets ignore the option fields. SERIAL, FIXED and
 * CUSTOM take keep-alive, queue, thread factory and name from the options, with fallbacks.
 * SCHEDULED takes size, keep-alive, thread factory and name. IO construction is delegated to the
 * config object.
 */
package app.concurrent.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    public static volatile ExecutorFactory instance = null;
    /**
     * createExecutor casts this to DefaultExecutorConfig for the IO type. Assigning any other
     * ExecutorConfig would make IO requests fail with ClassCastException.
     */
    public ExecutorConfig config;

    public ExecutorFactory() {
        config = new DefaultExecutorConfig();
    }

    public static ExecutorFactory getInstance() {
        if (instance == null) {
            synchronized (ExecutorFactory.class) {
                if (instance == null) {
                    instance = new ExecutorFactory();
                }
            }
        }
        return instance;
    }

    /**
     * options.type must be non-null: switching on a null enum throws NullPointerException. Each
     * branch except BACKGROUND, and DEFAULT/IO handled further down, lets core threads time out.
     * That requires a keep-alive greater than zero, or ThreadPoolExecutor throws
     * IllegalArgumentException.
     */
    public ExecutorService createExecutor(ExecutorOptions options) {
        ExecutorService executor = null;
        String.format("create: taskType=%s", options.type);
        switch (options.type) {
            case CUSTOM:
                //核心线程数取 coreSize 与 maxSize 中的较大值
                int coreSize = options.coreSize > options.maxSize ? options.coreSize : options.maxSize;
                // A negative keep-alive, such as the builder default -1, falls back to 30 seconds.
                long aliveTime = options.keepAliveTime >= 0 ? options.keepAliveTime : DefaultExecutorConfig.KEEP_ALIVE_TIME_SECOND;
                executor = new NamedThreadPoolExecutor(
                        ExecutorType.CUSTOM,
                        coreSize,
                        coreSize,
                        aliveTime,
                        TimeUnit.SECONDS,
                        options.queue != null ? options.queue : new LinkedBlockingQueue<Runnable>(),
                        options.threadFactory != null ? options.threadFactory : new NamedThreadFactory(0,  options.name != null ? options.name : "onekit-cumtom", false));
                ((NamedThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                break;
            // Uses maxSize for both core and max and ignores coreSize. The thread count is
            // therefore 1 unless the builder's maxSize was set.
            case FIXED:
                executor = new NamedThreadPoolExecutor(
                        ExecutorType.FIXED,
                        options.maxSize,
                        options.maxSize,
                        options.keepAliveTime >= 0 ? options.keepAliveTime : DefaultExecutorConfig.KEEP_ALIVE_TIME_SECOND,
                        TimeUnit.SECONDS,
                        options.queue != null ? options.queue : new LinkedBlockingQueue<Runnable>(),
                        options.threadFactory != null ? options.threadFactory : new NamedThreadFactory(0, options.name != null ? options.name : "onekit-fixed", false));
                //允许退役 保证 非工作的时候能快速释放内存
                ((NamedThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                break;
            // A single thread takes tasks from the queue one at a time, in queue order. The size
            // options are ignored.
            case SERIAL:
                executor = new NamedThreadPoolExecutor(
                        ExecutorType.SERIAL,
                        1,
                        1,
                        options.keepAliveTime >= 0 ? options.keepAliveTime : DefaultExecutorConfig.KEEP_ALIVE_TIME_SECOND,
                        TimeUnit.SECONDS,
                        options.queue != null ? options.queue : new LinkedBlockingQueue<Runnable>(),
                        options.threadFactory != null ? options.threadFactory : new NamedThreadFactory(0, options.name != null ? options.name : "onekit-serial", false));
                ((NamedThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                break;
            case SCHEDULED:
                // maxSize becomes the core size of the scheduled pool. options.queue is not used
                // here, because the scheduled pool keeps its own delay queue.
                executor = new ScheduledThreadPoolExecutor(
                        options.maxSize,
                        options.threadFactory != null ? options.threadFactory : new NamedThreadFactory(0, options.name != null ? options.name : "onekit-scheduled", false));
                ((ScheduledThreadPoolExecutor) executor).setKeepAliveTime(options.keepAliveTime < 0 ?
                        DefaultExecutorConfig.KEEP_ALIVE_TIME_SECOND_BACKGROUND : options.keepAliveTime, TimeUnit.SECONDS);
                ((ScheduledThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                break;
            case BACKGROUND:
                // 0 core threads, max 3, queue bounded at 128. The first task starts one thread
                // and later tasks queue behind it. Only when 128 are waiting does a second and
                // then a third thread start; after that, tasks are rejected. Threads are daemon
                // and use priority 10 via setThreadPriority.
                executor = new NamedThreadPoolExecutor(
                        ExecutorType.BACKGROUND,
                        0,
                        3,
                        DefaultExecutorConfig.KEEP_ALIVE_TIME_SECOND_BACKGROUND,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(DefaultExecutorConfig.QUEUED_MAX_SIZE),
                        new NamedThreadFactory(10, "onekit-background", true));
                break;
            case IO:
            case DEFAULT:
                // IO and DEFAULT share a case label and are split here.
                if (options.type == ExecutorType.IO) {
                    executor = ((DefaultExecutorConfig) config).createIoExecutor();
                } else {
                    // Core is CORE_POOL_SIZE (2..4) and max is MAX_POOL_SIZE (5..9). Threads
                    // beyond core start only after the 128-slot queue is full, and tasks beyond
                    // that are rejected.
                    executor = new NamedThreadPoolExecutor(
                            ExecutorType.DEFAULT,
                            DefaultExecutorConfig.CORE_POOL_SIZE,
                            DefaultExecutorConfig.MAX_POOL_SIZE,
                            DefaultExecutorConfig.KEEP_ALIVE_TIME_SECOND,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(DefaultExecutorConfig.QUEUED_MAX_SIZE),
                            new NamedThreadFactory(0, "onekit-default", false));
                    ((NamedThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                }
                break;

            default:
        }
        return executor;
    }

    /**
     * Marker interface with no methods. Users cast it to DefaultExecutorConfig where they need a
     * concrete method.
     */
    public interface ExecutorConfig {
    }
}
