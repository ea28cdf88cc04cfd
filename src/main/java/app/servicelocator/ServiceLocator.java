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

    /** Registers impl for the type; null takes the type's registration away. */
    public static <T> void register(Class<T> type, T impl) {
        if (impl == null) {
            SERVICES.remove(type);
        } else {
            SERVICES.put(type, impl);
        }
    }

    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
