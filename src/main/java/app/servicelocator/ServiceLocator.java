package app.servicelocator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the one implementation registered for a service interface; null when none is.
 */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static <T> void register(Class<T> type, T impl) {
        SERVICES.put(type, impl);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
