package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the content pages' background work (host callbacks such as the news filter) off the main
 * thread, on a small shared pool.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService pool = Executors.newFixedThreadPool(2);

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Task task) {
        if (task != null) {
            pool.execute(task);
        }
    }

    /** Runs the work on the shared pool. */
    public static void execute(Runnable work) {
        if (work != null) {
            INSTANCE.pool.execute(work);
        }
    }
}
