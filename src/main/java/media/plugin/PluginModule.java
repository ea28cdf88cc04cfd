package media.plugin;

/**
 * A module of components named in a ComponentConfig.
 */
public interface PluginModule {
}
