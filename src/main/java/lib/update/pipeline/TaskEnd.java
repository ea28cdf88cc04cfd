package lib.update.pipeline;

import lib.base.event.EventContext;
import lib.base.event.EventSession;

/** Closes a branch: what the branch produced goes on to the nodes after the branching node. */
public class TaskEnd extends EventSession<Object, Object> {
    @Override
    public Object runUpdate(EventContext<Object> eventContext, Object params) throws Throwable {
        return eventContext.proceed(params);
    }
}
