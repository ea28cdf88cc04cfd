package i.g.a.c.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Runs posted tasks one at a time on a worker thread, highest priority first, while started.
 * Delayed tasks wait in their own queue for two seconds before they are run.
 */
public class TaskDispatcher {
    private static volatile TaskDispatcher instance;

    private final TaskQueue queue = new TaskQueue(new PriorityBlockingQueue<Prioritizable>(), "normal", "serial");
    private final DelayedTask delayedQueue = new DelayedTask(new PriorityBlockingQueue<Prioritizable>(), "delayed", "serial");
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean running = true;

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public void post(Task task) {
        queue.add(task);
        drain();
    }

    /**
     * The first post parks the task and lets it be scheduled again; when the delayed queue's timer
     * schedules it the second time, it is run like any posted task.
     */
    public void postDelayed(Task task) {
        if (delayedQueue.remove(task)) {
            post(task);
            return;
        }
        task.started.set(false);
        delayedQueue.add(task);
    }

    public void start() {
        running = true;
        drain();
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private void drain() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Task task;
                while (running && (task = queue.poll()) != null) {
                    try {
                        task.run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        task.done.set(true);
                    }
                }
            }
        });
    }
}
