package sdk.base.service.registry;

/**
 * Where services are set, each under the interfaces it serves.
 */
public interface ServiceRegistry {
    void set(Object impl, Class... itfs);
}
