/*
 * Looks up a Service component by its class and returns it typed as that class.
 */
package media.plugin;

public interface ComponentContext {
    <T extends ComponentKinds.Service> T getComponent(Class<T> kind);
}
