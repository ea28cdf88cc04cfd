/*
 * Exposes two factories, one for video controllers and one for components.
 */
package app.nativerender.component.factory;

public interface NativeFactoryProvider {
    VideoControllerFactory getVideoControllerFactory();

    ComponentFactory getComponentFactory();
}
