package media.plugin.registry;

import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

import media.plugin.ComponentFactory;

/**
 * Keeps one factory per type for its identifier, made on first request from a concrete type's
 * no-argument constructor; an interface or abstract type has no instance to make and gives null.
 */
public class DefaultFactoryRegistry implements FactoryRegistry {
    public final String identifier;
    private final ConcurrentHashMap<Class<?>, ComponentFactory> factories = new ConcurrentHashMap<>();

    public DefaultFactoryRegistry(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public <T extends ComponentFactory> T getFactory(Class<T> product) {
        if (product == null) {
            return null;
        }
        ComponentFactory factory = factories.get(product);
        if (factory == null) {
            if (product.isInterface() || Modifier.isAbstract(product.getModifiers())) {
                return null;
            }
            try {
                factory = product.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            ComponentFactory existing = factories.putIfAbsent(product, factory);
            if (existing != null) {
                factory = existing;
            }
        }
        return product.cast(factory);
    }
}
