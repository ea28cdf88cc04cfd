package app.web.extension.container.webview;

import media.plugin.ComponentKinds;

/**
 * Gives out the extension of a kind that was added to it.
 */
public interface ContainerPlugin {

    <T extends ComponentKinds.Extension> T getComponent(Class<T> clazz);
}
