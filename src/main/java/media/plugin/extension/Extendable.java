package media.plugin.extension;

import media.plugin.context.PluginContext;

/**
 * A host that components can be attached to through its context.
 */
public interface Extendable {
    PluginContext getExtendableContext();
}
