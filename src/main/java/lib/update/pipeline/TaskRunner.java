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
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs a flow of nodes in order on the thread that dispatches it. Each step gets the previous step's output;
 * its input and output are kept in the flow's context under the step class
 * ({@link EventContext#find}, {@link EventContext#get}). A node's listener hears onStart when the
 * step hands its output on, onFinish when the rest of the flow came back, onEnd when the step
 * returned, and onRetry once with an error out of the step or the rest of the flow.
 */
public class TaskRunner {

    private static final AtomicLong FLOW_IDS = new AtomicLong();

    /**
     * Builds a flow run over the nodes: params put on the returned context before its dispatch
     * (the request type, ...) are seen by every step; dispatch runs the steps on its input.
     */
    public static EventContext<Object> run(final List<TaskNode> nodes, Object input) {
        final Map<String, Object> params = Collections.synchronizedMap(new HashMap<String, Object>());
        params.put(EventContext.FLOW_ID, FLOW_IDS.incrementAndGet());
        return new EventContext<>(params, new EventContext.Next<Object>() {
            @Override
            public Object proceed(Object output) {
                try {
                    return runFrom(nodes, params, output);
                } catch (Throwable e) {
                    Logger2.warn("gecko-debug-tag", "update flow failed:", e);
                    return null;
                }
            }
        });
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
                tell(listener, "start", context[0], session, null);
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
                    tell(listener, "finish", context[0], session, null);
                    return result;
                } catch (Throwable e) {
                    reported[0] = true;
                    tell(listener, "retry", context[0], session, e);
                    throw e;
                }
            }
        });
        params.put(EventContext.INPUT + node.task.getName(), input);
        try {
            Object result = session.run(context[0], input, node.params);
            tell(listener, "end", context[0], session, null);
            return result;
        } catch (Throwable e) {
            if (!reported[0]) {
                tell(listener, "retry", context[0], session, e);
            }
            throw e;
        }
    }

    /** Tells a node's listener of an event; a listener that fails is logged and the flow goes on. */
    private static void tell(ListenerAdapter listener, String event, EventContext context, EventSession session, Throwable error) {
        if (listener == null) {
            return;
        }
        try {
            if ("start".equals(event)) {
                listener.callStart(context, session);
            } else if ("finish".equals(event)) {
                listener.callFinish(context, session);
            } else if ("end".equals(event)) {
                listener.callEnd(context, session);
            } else {
                listener.callRetry(context, session, error);
            }
        } catch (Throwable e) {
            Logger2.warn("gecko-debug-tag", "listener of " + session.getClass().getSimpleName() + " failed on " + event + ":", e);
        }
    }
}
