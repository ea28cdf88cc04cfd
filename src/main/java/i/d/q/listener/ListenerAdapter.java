/*
 * Base class for event lifecycle listeners, with six hooks (start, end, error, finish, retry,
 * cancel) that do nothing unless a subclass overrides them. Each final call method forwards its
 * raw-typed arguments to the matching generic hook. Callers dispatch through the call methods, and
 * subclasses change behavior only by overriding the hooks.
 */
package i.d.q.listener;

import lib.base.event.EventContext;
import lib.base.event.EventSession;

public abstract class ListenerAdapter {

    /**
     * Because these forwarders are final, a call method always reaches its hook, and the raw
     * EventContext reaches the generic hook through an unchecked conversion.
     */
    public final void callStart(EventContext eventContext, EventSession session) {
        onStart(eventContext, session);
    }

    public final void callError(EventContext eventContext, EventSession session, Throwable throwable) {
        onError(eventContext, session, throwable);
    }

    public final void callRetry(EventContext eventContext, EventSession session, Throwable throwable) {
        onRetry(eventContext, session, throwable);
    }

    public final void callEnd(EventContext eventContext, EventSession session) {
        onEnd(eventContext, session);
    }

    public final void callFinish(EventContext eventContext, EventSession session) {
        onFinish(eventContext, session);
    }

    public final void callCancel(EventContext eventContext, EventSession session, Throwable throwable) {
        onCancel(eventContext, session, throwable);
    }

    public <T> void onStart(EventContext<T> eventContext, EventSession session) {
    }

    public <T> void onEnd(EventContext<T> eventContext, EventSession session) {
    }

    public <T> void onError(EventContext<T> eventContext, EventSession session, Throwable throwable) {
    }

    public <T> void onFinish(EventContext<T> eventContext, EventSession session) {
    }

    public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable throwable) {
    }

    public <T> void onCancel(EventContext<T> eventContext, EventSession session, Throwable throwable) {
    }
}
