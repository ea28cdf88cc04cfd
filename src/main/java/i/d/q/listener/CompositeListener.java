/*
 * Fans every lifecycle hook out to a list of child listeners, so several ListenerAdapter instances
 * can stand where one is expected. Each hook walks the list in insertion order, skips null entries
 * and passes the same arguments through. An exception thrown by one child stops the walk and
 * reaches the caller, so later children miss that event.
 */
package i.d.q.listener;

import lib.base.event.EventContext;
import lib.base.event.EventSession;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CompositeListener extends ListenerAdapter {
    /**
     * A copy-on-write list lets listeners be added or removed while a hook is iterating, and the
     * running loop keeps the snapshot it started with.
     */
    public List<ListenerAdapter> listeners = new CopyOnWriteArrayList<ListenerAdapter>();

    public CompositeListener(ListenerAdapter... listeners) {
        if (listeners == null)
            return;
        // The varargs array is copied as given, so null elements can enter the list here, which is
        // why each hook loop skips them.
        this.listeners.addAll(Arrays.asList(listeners));
    }

    @Override
    public <T> void onStart(EventContext<T> eventContext, EventSession session) {
        for (ListenerAdapter listener : listeners) {
            if (listener == null)
                continue;
            listener.onStart(eventContext, session);
        }
    }

    @Override
    public <T> void onEnd(EventContext<T> eventContext, EventSession session) {
        for (ListenerAdapter listener : listeners) {
            if (listener == null)
                continue;
            listener.onEnd(eventContext, session);
        }
    }

    @Override
    public <T> void onError(EventContext<T> eventContext, EventSession session, Throwable throwable) {
        for (ListenerAdapter listener : listeners) {
            if (listener == null)
                continue;
            listener.onError(eventContext, session, throwable);
        }
    }
    @Override
    public <T> void onFinish(EventContext<T> eventContext, EventSession session) {
        for (ListenerAdapter listener : listeners) {
            if (listener == null)
                continue;
            listener.onFinish(eventContext, session);
        }
    }

    @Override
    public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable throwable) {
        for (ListenerAdapter listener : listeners) {
            if (listener == null)
                continue;
            listener.onRetry(eventContext, session, throwable);
        }
    }

    @Override
    public <T> void onCancel(EventContext<T> eventContext, EventSession session, Throwable throwable) {
        for (ListenerAdapter listener : listeners) {
            if (listener == null)
                continue;
            listener.onCancel(eventContext, session, throwable);
        }
    }

    public void addListener(ListenerAdapter adapter) {
        if (adapter == null)
            return;
        // Duplicates are allowed: a listener added twice receives each event twice, and
        // removeListener drops one occurrence per call.
        listeners.add(adapter);
    }

    public void removeListener(ListenerAdapter adapter) {
        if (adapter == null)
            return;
        listeners.remove(adapter);
    }
}
