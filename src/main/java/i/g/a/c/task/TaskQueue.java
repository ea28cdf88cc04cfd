package i.g.a.c.task;

import android.os.Looper;
import android.os.Message;

import com.bytedance.ug.sdk.alvenix.utils.WeakHandler;

import java.util.concurrent.BlockingQueue;

/**
 * A named queue of tasks. The plain queue hands its tasks on as soon as the timer starts;
 * subclasses may wait first (DelayedTask).
 */
public class TaskQueue implements WeakHandler.IHandler {
    protected final BlockingQueue<Prioritizable> queue;
    public final String queueName;
    public final String dispatchMode;
    protected final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /** The task last added, the one the timer acts on. */
    protected Task currentTask;

    public TaskQueue(BlockingQueue<Prioritizable> queue, String queueName, String dispatchMode) {
        this.queue = queue;
        this.queueName = queueName;
        this.dispatchMode = dispatchMode;
    }

    public void add(Task task) {
        if (task == null) {
            return;
        }
        queue.offer(task);
        currentTask = task;
        cancelTaskStop(task);
        startTimer();
    }

    public boolean remove(Task task) {
        return task != null && queue.remove(task);
    }

    /** Takes the next task by priority, or null when the queue is empty. */
    public Task poll() {
        return (Task) queue.poll();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public void cancelTaskStop(Task task) {
    }

    public void startTimer() {
    }

    public void cancelTimer() {
    }

    @Override
    public void handleMsg(Message msg) {
    }
}
