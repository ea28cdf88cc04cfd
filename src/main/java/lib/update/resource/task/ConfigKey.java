package lib.update.resource.task;

import lib.base.event.EventContext;
import lib.base.event.EventSession;

/** First step of every flow: sets the flow's request type (0, a plain check) unless given. */
public class ConfigKey extends EventSession<Object, Object> {
    @Override
    public Object runUpdate(EventContext<Object> eventContext, Object params) throws Throwable {
        if (eventContext.getParam("req_type") == null) {
            eventContext.putParam("req_type", 0);
        }
        return eventContext.proceed(params);
    }
}
