/*
 * Marker interfaces that classify a component type as Service, Observer2 or Extension.
 */
package media.plugin;

public interface ComponentKinds {
    interface Service extends ComponentKinds {
    }

    interface Observer2 extends ComponentKinds {
    }

    interface Extension extends ComponentKinds {
    }
}
