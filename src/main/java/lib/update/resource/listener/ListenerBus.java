package lib.update.resource.listener;

import i.d.q.listener.CompositeListener;
import i.d.q.listener.ListenerAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Listeners registered for a step class, heard by every flow that runs that step. */
public class ListenerBus {
    private static final Map<Class<?>, CompositeListener> LISTENERS = new ConcurrentHashMap<>();

    public static void register(Class<?> step, ListenerAdapter listener) {
        ((CompositeListener) get(step)).addListener(listener);
    }

    public static ListenerAdapter get(Class<?> step) {
        CompositeListener listener = LISTENERS.get(step);
        if (listener == null) {
            LISTENERS.putIfAbsent(step, new CompositeListener());
            listener = LISTENERS.get(step);
        }
        return listener;
    }
}
