/*
 * Base for extension links that get two things from their owning component, as given by getOwner:
 * its typed context, cast to the host type, and its plugin context. Each value is fetched once and
 * then cached, but a null result is fetched again on the next call. getOwnerContext and getContext
 * both return the host context.
 */
package app.webview.holder;

import media.plugin.BaseComponent;
import app.web.extension.context.ExtendableHost;
import media.plugin.context.PluginContext;
import media.plugin.log.LogPayload;

public abstract class ContainerHolder<T extends ExtendableHost> implements LogPayload {

    public T cachedManager;
    public PluginContext cachedContext;

    public abstract BaseComponent getOwner();

    public T getManager() {
        if (cachedManager == null) {
            cachedManager = (T) getOwner().getTypedContext();
        }
        return cachedManager;
    }

    public PluginContext getHostContext() {
        if (cachedContext == null) {
            cachedContext = getOwner().getContext();
        }
        return cachedContext;
    }

    /** The context the owning extension was added to, where the chain's links are registered. */
    public PluginContext getOwnerContext() {
        return getHostContext();
    }

    public PluginContext getContext() {
        return getHostContext();
    }
}
