/*
 * Carries pool settings from the Builder into ExecutorFactory.createExecutor, which reads the
 * public fields of the built options object. The constructor copies each builder value through the
 * Builder's static getters. Only maxSize and tag have fluent setters; the other builder fields are
 * public and set directly.
 */
package app.concurrent.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorOptions {
    public ExecutorType type;
    public String name;
    public int coreSize;
    public int maxSize;
    public BlockingQueue<Runnable> queue;
    public long keepAliveTime;
    public ThreadFactory threadFactory;

    /**
     * queue arrives non-null from the builder default. The factory's fallback queue is therefore
     * used only if the builder's queue field was set to null.
     */
    public ExecutorOptions(Builder builder) {
        this.type = Builder.getType(builder);
        this.name = Builder.getName(builder);
        this.coreSize = Builder.getCoreSize(builder);
        this.maxSize = Builder.getMaxSize(builder);
        this.queue = Builder.getQueue(builder);
        RejectedExecutionHandler rejectedHandler = Builder.getRejectedHandler(builder);
        this.keepAliveTime = Builder.getKeepAliveTime(builder);
        this.threadFactory = Builder.getThreadFactory(builder);
        String tag = Builder.getTag(builder);
    }

    /**
     * Changes this same object and returns it. When ThreadPoolService forces CUSTOM on options a
     * caller supplied, the caller's object changes too.
     */
    public ExecutorOptions setType(ExecutorType executorType) {
        this.type = executorType;
        return this;
    }

    /**
     * Defaults: core and max 1, an unbounded queue, and keep-alive -1, which means the factory's
     * per-type fallback. A null name or thread factory means a default NamedThreadFactory with a
     * per-type prefix.
     */
    public static final class Builder {
        public ExecutorType type;
        public String name;
        public int coreSize = 1;
        public int maxSize = 1;
        /**
         * Created once per Builder. Two pools built from separate builders never share a queue,
         * but repeated build calls on one builder hand out the same instance.
         */
        public BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        public RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.AbortPolicy();
        public long keepAliveTime = -1;
        public ThreadFactory threadFactory;
        public String tag = "undefined";

        /**
         * type is effectively required, since createExecutor switches on it.
         */
        public Builder(ExecutorType type) {
            this.type = type;
        }

        public Builder maxSize(int val) {
            maxSize = val;
            return this;
        }

        public Builder tag(String val) {
            tag = val;
            return this;
        }

        /**
         * Each call makes a new options object, but all of them reference this builder's queue and
         * thread factory.
         */
        public ExecutorOptions build() {
            return new ExecutorOptions(this);
        }

        public static ExecutorType getType(Builder builder) {
            return builder.type;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static int getCoreSize(Builder builder) {
            return builder.coreSize;
        }

        public static int getMaxSize(Builder builder) {
            return builder.maxSize;
        }

        public static BlockingQueue getQueue(Builder builder) {
            return builder.queue;
        }

        public static RejectedExecutionHandler getRejectedHandler(Builder builder) {
            return builder.rejectedHandler;
        }

        public static long getKeepAliveTime(Builder builder) {
            return builder.keepAliveTime;
        }

        public static ThreadFactory getThreadFactory(Builder builder) {
            return builder.threadFactory;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }
    }
}
