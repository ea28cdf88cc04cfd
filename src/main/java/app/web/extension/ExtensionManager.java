package app.web.extension;

import java.util.LinkedHashSet;
import java.util.Set;

import media.plugin.BaseComponent;
import media.plugin.ComponentManager;

/**
 * The host of the web containers' extensions: the plugin classes every new container gets, in the
 * order they were added. Its Provider is ComponentManager's.
 */
public class ExtensionManager extends ComponentManager {

    public final Set<Class<? extends BaseComponent>> plugins = new LinkedHashSet<>();
}
