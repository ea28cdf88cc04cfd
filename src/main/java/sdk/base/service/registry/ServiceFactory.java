package sdk.base.service.registry;

/**
 * Makes one service; null when it can't be made yet.
 */
public interface ServiceFactory {
    Object create(ServiceRegistry registry);
}
