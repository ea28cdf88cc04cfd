/*
 * Runs FlowTasks strictly one after another. start fires onStart and runs the first task. Each
 * onTaskFinished call reports onTaskFinish and runs the next queued task, until the empty queue
 * triggers onFinish. Tasks leave the list as they run, so it holds only tasks not yet started;
 * start has effect once, and the listener may be null.
 */
package app.util.flow;

import app.util.log.Logger2;

import java.util.LinkedList;
import java.util.List;

public class FlowManager {

    private List<FlowTask> tasks = new LinkedList<>();

    private boolean started = false;

    private FlowListener listener;

    /**
     * Removing the task before run means a task that finishes synchronously inside run re-enters
     * here and dequeues the next task, nesting calls on the stack.
     */
    private void runNext() {
        if (tasks.size() > 0) {
            FlowTask next = tasks.remove(0);
            Logger2.e("LG_LOGGER Core_Common_FlowList", "Flow Next " + next.toString());
            if (listener != null) {
                listener.onTaskStart(next);
            }
            next.run();
        } else {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    /**
     * Reached through FlowTask.start; a task that never calls start stalls the chain, and onFinish
     * never fires.
     */
    public void onTaskFinished(FlowTask task) {
        if (listener != null) {
            listener.onTaskFinish(task);
        }
        runNext();
    }

    public boolean isStarted() {
        return started;
    }

    public FlowManager setListener(FlowListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onStart();
            }
            runNext();
        }
    }

    public FlowManager addTask(FlowTask t) {
        if (t != null) {
            t.setChain(this);
            tasks.add(t);
        }
        return this;
    }

    public interface FlowListener {
        void onTaskStart(FlowTask task);

        void onTaskFinish(FlowTask task);

        void onStart();

        void onFinish();
    }

    /**
     * Empty implementations let callers override only the callbacks they need.
     */
    public abstract static class FlowListenerAdapter implements FlowListener {

        @Override
        public void onTaskStart(FlowTask task) {

        }

        @Override
        public void onTaskFinish(FlowTask task) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }
    }
}
