package app.webview.holder;

import media.plugin.BaseComponent;
import app.web.extension.context.ExtendableHost;
import app.web.extension.context.HostContext;

/**
 * Lazily caches the owner's host and context on first access; the cache is never cleared, so later
 * owner changes are not seen.
 */
public abstract class ContainerHolder<T extends ExtendableHost> {

    public T cachedManager;
    public HostContext cachedContext;

    public abstract BaseComponent getOwner();

    public T getManager() {
        if (cachedManager == null) {
            // Unchecked cast; a wrong T only fails where the result is used.
            cachedManager = (T) getOwner().getTypedContext();
        }
        return cachedManager;
    }

    public HostContext getHostContext() {
        if (cachedContext == null) {
            cachedContext = getOwner().getContext();
        }
        return cachedContext;
    }

}
