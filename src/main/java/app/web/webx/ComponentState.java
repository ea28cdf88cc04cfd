package app.web.webx;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide states of the web components, one per state class: a state put here is found by
 * its class.
 */
public class ComponentState {

    private static final ConcurrentHashMap<Class<?>, ComponentState> states = new ConcurrentHashMap<>();

    /** The state put under the class, or null. */
    public static <T extends ComponentState> T find(Class<T> type) {
        return type.cast(states.get(type));
    }

    /** Puts the state under its own class, replacing the one there. */
    public static void put(ComponentState state) {
        states.put(state.getClass(), state);
    }
}
