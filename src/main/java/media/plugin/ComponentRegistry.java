/*
 * Keeps one FactoryRegistry per string identifier, creating a DefaultFactoryRegistry on first
 * request, and hands out factories from it. get uses the registry for the empty identifier and
 * caches it in defaultRegistry after the first call.
 */
package media.plugin;

import java.util.HashMap;

import media.plugin.registry.DefaultFactoryRegistry;
import media.plugin.registry.FactoryRegistry;

public class ComponentRegistry {
    /**
     * Each insert builds a new map and swaps it in rather than changing this one, so lookups done
     * outside the lock never read a map while it is being modified.
     */
    public static HashMap<String, FactoryRegistry> registries = new HashMap();
    public static FactoryRegistry defaultRegistry;

    public static <T extends ComponentFactory> T get(Class<T> product) {
        // The first call resolves through getRegistry, so the cached value is the same instance
        // stored in registries.
        if (defaultRegistry != null) {
            return defaultRegistry.getFactory(product);
        } else {
            defaultRegistry = getRegistry("");
            return defaultRegistry.getFactory(product);
        }
    }

    public static <T extends ComponentFactory> T getFor(String identifier, Class<T> product) {
        return getRegistry(identifier).getFactory(product);
    }

    public static FactoryRegistry getRegistry(String identifier) {
        FactoryRegistry registry = registries.get(identifier);
        // Fast path: an existing registry is returned without taking the lock.
        if (registry != null) {
            return registry;
        } else {
            synchronized (ComponentRegistry.class) {
                // The map is checked again under the lock so that two threads asking for the same
                // new identifier share one registry instead of each creating one.
                registry = registries.get(identifier);
                if (registry != null) {
                    return registry;
                } else {
                    DefaultFactoryRegistry newRegistry = new DefaultFactoryRegistry(identifier);
                    HashMap<String, FactoryRegistry> newRegistries = new HashMap(registries);
                    newRegistries.put(identifier, newRegistry);
                    registries = newRegistries;
                    return newRegistry;
                }
            }
        }
    }
}
