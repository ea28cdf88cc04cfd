package lib.base.event;

/**
 * One step of an update flow: set up from its node's arguments, then run on its input, handing
 * its output on through the context.
 */
public abstract class EventSession<IN, OUT> {
    private EventContext<OUT> eventContext;

    public void setup(Object... args) {
    }

    /** The id of the flow run this step belongs to; every step of one run shares it. */
    public long getId() {
        Object id = eventContext == null ? null : eventContext.getParam(EventContext.FLOW_ID);
        return id == null ? 0 : (Long) id;
    }

    public EventContext<OUT> getEventContext() {
        return eventContext;
    }

    /** Binds the step to its place in the flow, sets it up and runs it on the input. */
    public final Object run(EventContext<OUT> context, IN input, Object... args) throws Throwable {
        this.eventContext = context;
        setup(args);
        return runUpdate(context, input);
    }

    public abstract Object runUpdate(EventContext<OUT> eventContext, IN params) throws Throwable;
}
