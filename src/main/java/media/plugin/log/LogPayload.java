package media.plugin.log;

import media.plugin.BaseComponent;

/**
 * A hook a component registers on its context under a method name; it knows the component that
 * owns it.
 */
public interface LogPayload {
    BaseComponent getOwner();
}
