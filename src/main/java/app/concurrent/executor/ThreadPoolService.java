/*
 * Implements ThreadPoolProvider with shared, lazily created pools per kind (default, IO,
 * background, serial, fixed, scheduled) plus handler threads. Each shared pool is built on first
 * request through the ExecutorFactory singleton, under double-checked locking on the class lock,
 * and then reused for every caller of that getter. Only the first caller's usageName reaches the
 * builder tag. The getNewExecutor variants and getNewHandlerThread build something new per call,
 * and the caller owns it.
 */
package app.concurrent.executor;

import android.os.HandlerThread;
import android.support.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import sdk.base.service.api.ThreadPoolProvider;

public class ThreadPoolService implements ThreadPoolProvider {
    /**
     * volatile so the unlocked first read sees a fully built pool. Every getter locks on
     * ThreadPoolService.class, so creation is serialized even across instances, though each
     * instance keeps its own pools.
     */
    public volatile ExecutorService ioExecutor;
    public volatile ExecutorService defaultExecutor;
    public volatile ExecutorService serialExecutor;
    public volatile ExecutorService backgroundExecutor;
    public volatile HandlerThread defaultHandlerThread;
    public volatile ExecutorService fixedExecutor;
    public volatile ExecutorService scheduledExecutor;

    /**
     * Starts the handler thread eagerly, so constructing the service always spawns a thread even
     * if getDefaultHandlerThread is never called.
     */
    public ThreadPoolService() {
        defaultHandlerThread = new HandlerThread("Default_Handler_Thread");
        defaultHandlerThread.start();
    }

    @Override
    public ExecutorService getDefaultExector(String usageName) {
        // Later calls skip the lock and return the same pool whatever usageName they pass.
        if (defaultExecutor == null) {
            synchronized (ThreadPoolService.class) {
                if (defaultExecutor == null) {
                    defaultExecutor =
                            ExecutorFactory.getInstance()
                                    .createExecutor(new ExecutorOptions.Builder(ExecutorType.DEFAULT)
                                            .tag(usageName).build());
                }
            }
        }
        logUsage(usageName, "Default_Excutor");
        return defaultExecutor;
    }

    @Override
    public ExecutorService getIOExcutor(String usageName) {
        // Built by DefaultExecutorConfig: grows to 128 threads and holds no queue.
        if (ioExecutor == null) {
            synchronized (ThreadPoolService.class) {
                if (ioExecutor == null) {
                    ioExecutor =
                            ExecutorFactory.getInstance()
                                    .createExecutor(new ExecutorOptions.Builder(ExecutorType.IO)
                                            .tag(usageName).build());
                }
            }
        }
        logUsage(usageName, "IO_Excutor");
        return ioExecutor;
    }

    @Override
    public ExecutorService getBackgroundExecutor(String usageName) {
        // Runs one daemon thread until 128 tasks are queued, then grows to at most 3 threads, and
        // rejects tasks after that.
        if (backgroundExecutor == null) {
            synchronized (ThreadPoolService.class) {
                if (backgroundExecutor == null) {
                    backgroundExecutor =
                            ExecutorFactory.getInstance()
                                    .createExecutor(new ExecutorOptions.Builder(ExecutorType.BACKGROUND)
                                            .tag(usageName).build());
                }
            }
        }
        logUsage(usageName, "Background_Excutor");
        return backgroundExecutor;
    }

    @Override
    public ExecutorService getSerialExecutor(String usageName) {
        // Single shared thread: tasks from every user run one after another, so a long task delays
        // all other users.
        if (serialExecutor == null) {
            synchronized (ThreadPoolService.class) {
                if (serialExecutor == null) {
                    serialExecutor =
                            ExecutorFactory.getInstance()
                                    .createExecutor(new ExecutorOptions.Builder(ExecutorType.SERIAL)
                                            .tag(usageName).build());
                }
            }
        }
        logUsage(usageName, "Serial_Executor");
        return serialExecutor;
    }

    @Override
    public ExecutorService getFixedExecutor(String usageName) {
        // Built with the builder default maxSize of 1, so this shared pool also has a single
        // thread. That thread exits after 30 idle seconds.
        if (fixedExecutor == null) {
            synchronized (ThreadPoolService.class) {
                if (fixedExecutor == null) {
                    fixedExecutor =
                            ExecutorFactory.getInstance()
                                    .createExecutor(new ExecutorOptions.Builder(ExecutorType.FIXED)
                                            .tag(usageName).build());
                }
            }
        }
        logUsage(usageName, "Fixed_Executor");
        return fixedExecutor;
    }

    @Override
    public ExecutorService getScheduledExecutor(String usageName) {
        // maxSize(1) gives the scheduled pool one core thread. The cast holds because
        // createExecutor builds a ScheduledThreadPoolExecutor for SCHEDULED. The field type is
        // ExecutorService, so callers need another cast to schedule work.
        if (scheduledExecutor == null) {
            synchronized (ThreadPoolService.class) {
                if (scheduledExecutor == null) {
                    scheduledExecutor =
                            (ScheduledExecutorService) ExecutorFactory.getInstance()
                                    .createExecutor(new ExecutorOptions.Builder(ExecutorType.SCHEDULED)
                                            .maxSize(1)
                                            .tag(usageName).build());
                }
            }
        }
        logUsage(usageName, "Scheduled_Executor");
        return scheduledExecutor;
    }

    @Override
    public HandlerThread getDefaultHandlerThread(String usageName) {
        // Returns the thread started in the constructor. Its looper is shared by all users, so
        // quitting it affects everyone.
        logUsage(usageName, "Default_Handler_Thread");
        return defaultHandlerThread;
    }

    @Override
    public HandlerThread getNewHandlerThread(String usageName, String name) {
        // A new thread is started on each call at priority 0. Nothing here keeps a reference or
        // stops it.
        HandlerThread handlerThread = new HandlerThread(name, 0);
        handlerThread.start();
        logUsage(usageName, "Handler_Thread");
        return handlerThread;
    }

    @Override
    public HandlerThread getNewHandlerThread(String usageName, String name, int priority) {
        HandlerThread handlerThread = new HandlerThread(name, priority);
        handlerThread.start();
        logUsage(usageName, "Handler_Thread");
        return handlerThread;
    }

    // 仅拼接使用记录字符串，不做输出
    public final void logUsage(String usageName, String usage) {
        String usageStr = "Onekit_ThreadPoolService-" + usageName + "-" + usage + "-" + System.currentTimeMillis();
    }

    @Override
    public ExecutorService getNewExecutor(String usageName) {
        // A new pool on every call: FIXED with builder defaults, so one thread that times out
        // after 30 idle seconds.
        ExecutorService executor =
                ExecutorFactory.getInstance()
                        .createExecutor(new ExecutorOptions.Builder(ExecutorType.FIXED)
                                .tag(usageName).build());
        logUsage(usageName, "Custom_Executor");
        return executor;
    }

    @Override
    public ExecutorService getNewExecutor(String usageName, @Nullable ExecutorOptions executorOptions) {
        // Null options behave exactly like getNewExecutor(usageName).
        if (executorOptions == null) {
            ExecutorService executor =
                    ExecutorFactory.getInstance()
                            .createExecutor(new ExecutorOptions.Builder(ExecutorType.FIXED)
                                    .tag(usageName).build());
            logUsage(usageName, "Custom_Executor");
            return executor;
        }
        // IO, DEFAULT and BACKGROUND throw. Every other type is rewritten to CUSTOM below, so a
        // SCHEDULED request yields a plain ThreadPoolExecutor.
        if (executorOptions.type == ExecutorType.IO
                || executorOptions.type == ExecutorType.DEFAULT
                || executorOptions.type == ExecutorType.BACKGROUND) {
            throw new IllegalArgumentException();
        }
        // CUSTOM sizing applies: core and max both become the larger of coreSize and maxSize. For
        // example, 2 and 4 give 4 threads.
        ExecutorService executor =
                ExecutorFactory.getInstance()
                        .createExecutor(executorOptions.setType(ExecutorType.CUSTOM));
        logUsage(usageName, "Custom_Executor");
        return executor;
    }
}
