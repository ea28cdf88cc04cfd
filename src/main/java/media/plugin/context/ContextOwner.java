package media.plugin.context;

/**
 * Something that belongs to a plugin context, such as a component.
 */
public interface ContextOwner {
    PluginContext getContext();
}
