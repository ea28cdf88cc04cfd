package lib.update.pipeline;

import i.d.q.listener.ListenerAdapter;
import lib.base.event.EventSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds a branching node: named lists of nodes, one of which the node's step picks at run time. */
public class TaskChainBuilder {

    public static class Builder {
        private final Map<String, List<TaskNode>> branches = new LinkedHashMap<>();
        private ListenerAdapter listener;

        public Builder listener(ListenerAdapter listener) {
            this.listener = listener;
            return this;
        }

        public Branch branch(String name) {
            List<TaskNode> nodes = new ArrayList<>();
            branches.put(name, nodes);
            return new Branch(nodes);
        }

        public TaskNode build(Class<? extends EventSession> task) {
            return new TaskNode(task, null, listener, branches);
        }
    }

    public static class Branch {
        private final List<TaskNode> nodes;

        Branch(List<TaskNode> nodes) {
            this.nodes = nodes;
        }

        public Branch task(TaskNode node) {
            nodes.add(node);
            return this;
        }

        public Branch tasks(List<TaskNode> list) {
            nodes.addAll(list);
            return this;
        }
    }
}
