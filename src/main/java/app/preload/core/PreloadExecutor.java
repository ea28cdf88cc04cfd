/*
 * A fixed pool of three background threads whose work queue is a PriorityBlockingQueue, so queued
 * tasks run by PreloadTask order instead of arrival. submit wraps each task in PriorityFutureTask,
 * which supplies the ordering; beforeExecute and the notify methods forward events to an optional
 * listener; NamedThreadFactory names the threads and passes anything thrown out of a worker to an
 * ErrorHandler.
 */
package app.preload.core;

import android.support.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于ThreadPoolExecutor之上进行管理
 */
public class PreloadExecutor extends ThreadPoolExecutor {

    /**
     * May stay null; every hook checks it before calling.
     */
    private PreloadThreadFactory taskListener;

    public PreloadExecutor() {
        // Core and maximum are both 3 with zero keep-alive, so the pool never exceeds three
        // threads, and the unbounded queue never rejects for capacity.
        super(3, 3, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(),
                new NamedThreadFactory("cache", ErrorHandler.DEFAULT));
    }

    public void notifyQueueEmpty() {
        if (taskListener != null) {
            taskListener.onQueueEmpty();
        }
    }

    public void setTaskListener(@NonNull PreloadThreadFactory r) {
        this.taskListener = r;
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (taskListener != null) {
            taskListener.onBeforeExecute(t);
        }
    }

    public void notifyQueueIdle() {
        if (taskListener != null) {
            taskListener.onQueueIdle();
        }
    }

    /**
     * 适配优先级队列，实现PreloadTask 的优先级相关
     */
    @Override
    public Future<?> submit(Runnable runnable) {
        // The cast requires a PreloadTask, otherwise ClassCastException. The wrapper is needed
        // because a PriorityBlockingQueue without a comparator orders by natural ordering and
        // accepts only Comparable entries; a plain FutureTask from super.submit is not Comparable.
        PriorityFutureTask futureTask = new PriorityFutureTask((PreloadTask) runnable);
        execute(futureTask);
        return futureTask;
    }

    /**
     * 支持优先级比较的 FutureTask
     */
    public static final class PriorityFutureTask extends FutureTask<PreloadTask>
            implements Comparable {
        private final PreloadTask job;

        public PriorityFutureTask(PreloadTask job) {
            super(job, null);
            this.job = job;
        }

        public int comparePriority(PriorityFutureTask o) {
            // Other's order minus this one's, so a higher getOrder runs first: this order 2 and
            // other 5 give 3, positive, placing this task after the other.
            return o.job.getOrder() - job.getOrder();
        }

        @Override
        public int compareTo(Object another) {
            // Comparing with anything that is not a PriorityFutureTask throws ClassCastException.
            return comparePriority((PriorityFutureTask) another);
        }
    }

    /**
     * 线程池的错误处理机制
     */
    public interface ErrorHandler {
        /**
         * A no-op error handler that takes no action except to capture the
         * throwable in a {@link FutureTask}.
         */
        ErrorHandler NO_OP = new ErrorHandler() {
            @Override
            public void handle(Throwable t) {
            }
        };

        /**
         * 普通的异常捕获
         */
        ErrorHandler LOGGING = new ErrorHandler() {
            @Override
            public void handle(Throwable t) {
                if (t != null) {
                    boolean debug = PreloadManager.debug;
                }
            }
        };

        /**
         * 直接抛出异常
         */
        ErrorHandler THROWING = new ErrorHandler() {
            @Override
            public void handle(Throwable t) {
                if (t != null) {
                    // Rethrowing from the handler ends the worker thread.
                    throw new RuntimeException("Request threw uncaught throwable", t);
                }
            }
        };

        /**
         * 默认使用 LOGGING
         */
        ErrorHandler DEFAULT = LOGGING;

        void handle(Throwable t);
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        /**
         * Guarded by the synchronized newThread and used only in names, so with prefix "cache" the
         * first thread is "preload-cache-thread-0".
         */
        private int threadCount;
        public final ErrorHandler errorHandler;

        public NamedThreadFactory(String prefix, ErrorHandler errorHandler) {
            this.prefix = prefix;
            this.errorHandler = errorHandler;
        }

        @Override
        public synchronized Thread newThread(@NonNull Runnable runnable) {
            Thread result = new Thread(runnable, "preload-" + prefix + "-thread-" + threadCount) {
                @Override
                public void run() {
                    // Each thread lowers its own priority to background when it starts, before any
                    // task runs.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        super.run();
                    } catch (Throwable t) {
                        // Only throwables escaping the worker loop land here; tasks passed through
                        // submit are FutureTasks, which capture their own exceptions instead.
                        errorHandler.handle(t);
                    }
                }
            };
            threadCount++;
            return result;
        }
    }
}
