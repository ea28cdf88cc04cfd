package internal.sdk.app.core.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services the host hands to the SDK's screens, one per interface: register puts the host's
 * implementation, get returns it or null when none was registered.
 */
public final class ServiceRegistry {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
