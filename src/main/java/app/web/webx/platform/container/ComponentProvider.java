package app.web.webx.platform.container;

import android.content.Context;
import android.support.annotation.Nullable;

import app.web.extension.ExtensionManager;
import app.web.webx.WebxEnv;
import app.web.extension.context.ExtendableContext;
import app.web.extension.context.ExtendableHost;
import app.webview.container.ExtendableContainerFactory;
import app.webview.holder.ContainerHolder;
import app.webview.holder.ExtensionLookup;
import media.plugin.ComponentConfig;
import media.plugin.ComponentContext;
import media.plugin.ComponentFactory;
import media.plugin.ComponentKinds;

/**
 * Hands out web containers for one component registry. A container is asked of the extensions
 * registered under "newContainer" (highest priority first, such as the pool of
 * WebxContainerManager); the last link makes it new through the extension manager's container
 * factory.
 */
public class ComponentProvider implements ComponentFactory, ExtendableHost {

    public static final String NEW_CONTAINER = "newContainer";

    /** The default registry's environment. */
    public final WebxEnv env = new WebxEnv("");
    public final ExtensionManager manager = new ExtensionManager();
    public final ExtendableContainerFactory containerFactory = new ExtendableContainerFactory();
    private final ExtendableContext extendableContext = new ExtendableContext(manager, this);

    public ComponentProvider() {
        containerFactory.setHost(manager);
    }

    @Override
    public ExtendableContext getExtendableContext() {
        return extendableContext;
    }

    /** The added extension that serves the given kind, or null. */
    @Override
    public <T extends ComponentKinds.Observer2> T getObserver(Class<T> type) {
        return extendableContext.findComponent(type);
    }

    @Override
    public <T extends ComponentContext> T create(Context context, @Nullable Class<T> cls) {
        ContainerHolder holder = ExtensionLookup.findFirst(extendableContext, NEW_CONTAINER);
        if (holder instanceof Factory) {
            return ((Factory) holder).create(context, cls);
        }
        return containerFactory.create(context, cls);
    }

    @Override
    public ComponentContext createWith(Context context, @Nullable ComponentConfig componentConfig) {
        return containerFactory.createFromConfig(context, componentConfig);
    }

    @Override
    public ComponentContext getDefault(Context context) {
        return create(context, null);
    }

    /**
     * An extension of container making: passes the call on to the next one under "newContainer",
     * or to the container factory when it is the last.
     */
    public abstract static class Factory extends ContainerHolder<ComponentProvider> {

        public <T extends ComponentContext> T create(Context context, @Nullable Class<T> clz) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, NEW_CONTAINER);
            if (holder instanceof Factory) {
                return ((Factory) holder).create(context, clz);
            }
            return getManager().containerFactory.create(context, clz);
        }
    }
}
