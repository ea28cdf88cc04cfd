package media.plugin.context;

import media.plugin.BaseComponent;
import media.plugin.log.LogPayload;

/**
 * The context of an extendable host: it knows the host and holds the components attached to it and
 * the hooks they register by name.
 */
public interface PluginContext {
    Object getHost();

    void addComponent(BaseComponent component);

    void addHook(String name, LogPayload hook, int priority);
}
