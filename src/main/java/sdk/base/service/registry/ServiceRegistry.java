package sdk.base.service.registry;

import sdk.common.component.core.InitListener;

/**
 * Where services are set, each under the interfaces it serves, and looked up again.
 */
public interface ServiceRegistry {
    void set(Object impl, Class... itfs);

    /** The implementation set for the interface, or null while there is none. */
    <T> T get(Class<T> itf);

    /** Tells the listener once, when an implementation of the interface is set. */
    <T> void registerListener(Class<T> itf, InitListener<T> initListener);

    <T> void unregisterListener(Class<T> itf, InitListener<T> initListener);
}
