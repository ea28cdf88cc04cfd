/*
 * Stand-in for the OneKit runtime's service registry (onekit.runtime.core.OneKitApp, can't be had): the
 * host registers an implementation for each service interface; get gives it, or null when none is.
 */
package onekit.runtime.core;

import java.util.concurrent.ConcurrentHashMap;

public final class OneKitApp {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private OneKitApp() {
    }

    public static <T> void register(Class<T> type, T service) {
        if (service == null) {
            SERVICES.remove(type);
        } else {
            SERVICES.put(type, service);
        }
    }

    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
