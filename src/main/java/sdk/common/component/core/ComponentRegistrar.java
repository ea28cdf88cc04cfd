package sdk.common.component.core;

import java.util.List;

/**
 * A module that hands its components to the container.
 */
public interface ComponentRegistrar {
    List<Component> getComponents();
}
