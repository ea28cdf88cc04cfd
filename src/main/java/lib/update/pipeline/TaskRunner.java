package lib.update.pipeline;

import gecko.sdk.core.log.Logger2;
import i.d.q.listener.ListenerAdapter;
import lib.base.event.EventContext;
import lib.base.event.EventSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a flow of nodes in order on the calling thread. Each step gets the previous step's output;
 * its input and output are kept in the flow's context under the step class
 * ({@link EventContext#find}, {@link EventContext#get}). A node's listener hears onStart when the
 * step hands its output on, onFinish when the rest of the flow came back, onEnd when the step
 * returned, and onRetry once with an error out of the step or the rest of the flow.
 */
public class TaskRunner {

    public static EventContext<Object> run(List<TaskNode> nodes, Object input) {
        Map<String, Object> params = Collections.synchronizedMap(new HashMap<String, Object>());
        EventContext<Object> context = new EventContext<>(params, null);
        try {
            runFrom(nodes, params, input);
        } catch (Throwable e) {
            Logger2.warn("gecko-debug-tag", "update flow failed:", e);
        }
        return context;
    }

    static Object runFrom(final List<TaskNode> nodes, final Map<String, Object> params, Object input) throws Throwable {
        if (nodes.isEmpty()) {
            return input;
        }
        final TaskNode node = nodes.get(0);
        final EventSession session = node.task.newInstance();
        final ListenerAdapter listener = node.listener;
        final boolean[] reported = {false};
        final EventContext[] context = new EventContext[1];
        context[0] = new EventContext<Object>(params, new EventContext.Next<Object>() {
            @Override
            public Object proceed(Object output) throws Throwable {
                params.put(EventContext.OUTPUT + node.task.getName(), output);
                if (listener != null) {
                    listener.callStart(context[0], session);
                }
                List<TaskNode> rest = new ArrayList<>();
                if (session instanceof BranchSession) {
                    List<TaskNode> branch = node.branches.get(((BranchSession) session).selected);
                    if (branch != null) {
                        rest.addAll(branch);
                    }
                }
                rest.addAll(nodes.subList(1, nodes.size()));
                try {
                    Object result = runFrom(rest, params, output);
                    if (listener != null) {
                        listener.callFinish(context[0], session);
                    }
                    return result;
                } catch (Throwable e) {
                    reported[0] = true;
                    if (listener != null) {
                        listener.callRetry(context[0], session, e);
                    }
                    throw e;
                }
            }
        });
        params.put(EventContext.INPUT + node.task.getName(), input);
        try {
            Object result = session.run(context[0], input, node.params);
            if (listener != null) {
                listener.callEnd(context[0], session);
            }
            return result;
        } catch (Throwable e) {
            if (!reported[0] && listener != null) {
                listener.callRetry(context[0], session, e);
            }
            throw e;
        }
    }
}
