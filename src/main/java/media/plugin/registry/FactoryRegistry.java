package media.plugin.registry;

import media.plugin.ComponentFactory;

/**
 * Hands out the factory of a given type for one registry identifier.
 */
public interface FactoryRegistry {
    <T extends ComponentFactory> T getFactory(Class<T> product);
}
