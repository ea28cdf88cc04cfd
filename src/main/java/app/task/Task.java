package app.task;

/**
 * A piece of work for TaskExecutor.
 */
public abstract class Task implements Runnable {
}
