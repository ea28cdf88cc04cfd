package lib.update.pipeline;

import i.d.q.listener.ListenerAdapter;
import lib.base.event.EventSession;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One step of an update flow: the step class, the arguments its setup takes, the listener told of
 * its events and, for a branching step, the named branches it chooses among.
 */
public class TaskNode {
    public final Class<? extends EventSession> task;
    public final Object[] params;
    public final ListenerAdapter listener;
    public final Map<String, List<TaskNode>> branches;

    TaskNode(Class<? extends EventSession> task, Object[] params, ListenerAdapter listener,
             Map<String, List<TaskNode>> branches) {
        this.task = task;
        this.params = params == null ? new Object[0] : params;
        this.listener = listener;
        this.branches = branches == null ? Collections.<String, List<TaskNode>>emptyMap() : branches;
    }

    public static class Builder {
        private Class<? extends EventSession> task;
        private Object[] params;
        private ListenerAdapter listener;

        public static Builder create() {
            return new Builder();
        }

        public Builder task(Class<? extends EventSession> task) {
            this.task = task;
            return this;
        }

        public Builder params(Object... params) {
            this.params = params;
            return this;
        }

        public Builder listener(ListenerAdapter listener) {
            this.listener = listener;
            return this;
        }

        public TaskNode build() {
            return new TaskNode(task, params, listener, null);
        }
    }
}
