package media.plugin;

/**
 * Manages the components of its hosts; BaseComponent keeps its owner.
 */
public class ComponentManager {

    /**
     * Supplies a component or intercepts its creation; kept by ComponentConfig per component class.
     */
    public interface Provider {
    }
}
