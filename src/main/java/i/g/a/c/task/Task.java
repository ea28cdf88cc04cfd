/*
 * Base type for prioritized work items that each post themselves once to the shared
 * TaskDispatcher. compareTo puts the higher Priority first and, within one priority, the lower
 * order value first. A main-looper WeakHandler turns delayed start and stop requests into
 * dispatcher calls. scheduleStart and scheduleStop each replace any pending message of their kind
 * and fire after 1000 ms, so a burst of calls collapses into one. run is empty, and isDelayed,
 * isDeferred and isRepeatable return false unless a subclass overrides them.
 */
package i.g.a.c.task;

import android.os.Looper;
import android.os.Message;

import app.util3.StringUtils;
import com.bytedance.ug.sdk.alvenix.utils.WeakHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Task implements WeakHandler.IHandler, Prioritizable, Comparable, Runnable {
    public final AtomicBoolean started = new AtomicBoolean(false);

    private final String name;

    public final Priority priority;

    private int order;

    public final AtomicBoolean done = new AtomicBoolean(false);

    /**
     * Static, so every Task shares one dispatcher.
     */
    private static TaskDispatcher dispatcher = TaskDispatcher.getInstance();

    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    public Task(String name, Priority priority) {
        this.priority = priority;
        // An empty name falls back to the concrete class's simple name.
        this.name = StringUtils.isEmpty(name) ? getClass().getSimpleName() : name;
    }

    /**
     * 计算优先级
     */
    public int comparePriority(Prioritizable taskToCompare) {
        Priority selfPriority = getPriority();
        Priority taskToComparePriority = taskToCompare.getPriority();

        // A null priority on either side counts as NORMAL.
        selfPriority = selfPriority == null ? Priority.NORMAL : selfPriority;
        taskToComparePriority = taskToComparePriority == null ? Priority.NORMAL : taskToComparePriority;

        if (selfPriority == taskToComparePriority) {
            return getOrder() - taskToCompare.getOrder(); // lower order goes first
        } else {
            // Ordinals run from LOW 0 to IMMEDIATE 3, so self HIGH (2) against LOW (0) gives 0 - 2
            // = -2 and self sorts first; equal priorities with orders 3 and 5 also give -2.
            return taskToComparePriority.ordinal() - selfPriority.ordinal(); // higher go first
        }
    }

    public final Task setOrder(int order) {
        this.order = order;
        return this;
    }

    public boolean isDone() {
        return done.get();
    }

    @Override
    public int compareTo(Object taskToCompare) {
        // Throws ClassCastException when the argument is not a Prioritizable.
        return comparePriority((Prioritizable) taskToCompare);
    }

    public String getName() {
        return name;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void run() {
    }

    @Override
    public void handleMsg(Message msg) {
        if (null == msg) {
            return;
        }
        try {
            switch (msg.what) {
                case ASYNC_HANDLER_MSG:
                    dispatcher.start();
                    break;
                case MAIN_HANDLER_MSG:
                    dispatcher.stop();
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final public void schedule() {
        // compareAndSet lets only the first call post the task; started is never reset in this
        // class, so later calls do nothing.
        if (started.compareAndSet(false, true)) {
            if (dispatcher == null) {
                dispatcher = TaskDispatcher.getInstance();
            }

            if (isDelayed()) {
                dispatcher.postDelayed(this);
            } else {
                dispatcher.post(this);
            }
        }
    }

    public void scheduleStart() {
        cancelStart();
        handler.sendEmptyMessageDelayed(ASYNC_HANDLER_MSG, SEND_TIME);
    }

    public void cancelStart() {
        handler.removeMessages(ASYNC_HANDLER_MSG);
    }

    public void scheduleStop() {
        cancelStop();
        handler.sendEmptyMessageDelayed(MAIN_HANDLER_MSG, SEND_TIME);
    }

    public void cancelStop() {
        handler.removeMessages(MAIN_HANDLER_MSG);
    }

    public boolean isDelayed() {
        return false;
    }

    public boolean isDeferred() {
        return false;
    }

    public boolean isRepeatable() {
        return false;
    }

    private static final int ASYNC_HANDLER_MSG = 0;
    private static final int MAIN_HANDLER_MSG = 1;

    private static final int SEND_TIME = 1000;
}
