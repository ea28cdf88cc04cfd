/*
 * Builds WebViewContainer instances for an extension host and wires each new one once, so that
 * every container carries the host, a web client, a chrome client and a plugin set. setHost stores
 * the manager and registers an ExtendableContext for this factory in its own PluginRegistry.
 * create, createDefault and createFromConfig all go through createContainer or prepareContainer.
 * These call initExtendableContainer, which reads host.plugins, so setHost must run before any
 * container is made. createFromConfig then adds the config's interceptors, providers and modules
 * to the container's extendable context.
 */
package app.webview.container;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.webx.core.webview.WebViewContainer;

import media.plugin.BaseComponent;
import media.plugin.ComponentConfig;
import media.plugin.ComponentContext;
import media.plugin.ComponentKinds;
import app.web.extension.ExtensionManager;
import app.web.extension.container.ContainerFactory;
import app.web.extension.container.PluginRegistry;
import app.web.extension.container.webview.ContainerPlugin;
import app.web.client.ChromeClientWrapper;
import app.web.client.ExtendableWebViewClient;
import app.webview.navigation.NavigationTrackingPlugin;
import app.web.extension.context.ExtendableContext;
import app.web.extension.context.ExtendableHost;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class ExtendableContainerFactory implements ContainerFactory, ContainerPlugin, ExtendableHost {
    public PluginRegistry pluginRegistry = new PluginRegistry();
    public ExtensionManager host;

    @Override
    public void setHost(ExtensionManager host) {
        this.host = host;
        // The context is built from the host just stored, so the assignment has to come first.
        ExtendableContext context = new ExtendableContext(this.host, this);
        pluginRegistry.register(context);
    }

    @Override
    public <T extends ComponentKinds.Extension> T getComponent(Class<T> clazz) {
        // Unchecked cast: a registry entry of another type is not caught here and fails as a
        // ClassCastException where the caller uses the result.
        return (T) pluginRegistry.get(clazz);
    }

    @Override
    public ExtendableContext getExtendableContext() {
        return pluginRegistry == null ? null : pluginRegistry.getContext();
    }


    @Override
    public <T extends ComponentContext> T create(Context context, @Nullable Class<T> clazz) {
        return createContainer(context, clazz);
    }

    /**
     * With a null class a plain WebViewContainer is built; otherwise clazz needs a public
     * constructor taking one Context, and its instance must be a WebViewContainer.
     */
    public <T extends ComponentContext> T createContainer(Context context, @Nullable Class<T> clazz) {
        WebViewContainer container;
        if (clazz == null) {
            container = new WebViewContainer(context);
        } else {
            try {
                // getConstructor finds public constructors only, and the ClassCastException from a
                // non-container class is thrown inside the try as well.
                container = (WebViewContainer) clazz.getConstructor(Context.class).newInstance(context);
            } catch (Throwable e) {
                // Catching Throwable means any failure, including a missing constructor or a wrong
                // type, reaches the caller as a RuntimeException.
                throw new RuntimeException(e);
            }
        }
        return (T) prepareContainer(container);
    }

    @Override
    public WebViewContainer createDefault(Context context) {
        return createContainer(context, null);
    }

    @Override
    public WebViewContainer createFromConfig(Context context, @Nullable ComponentConfig componentConfig) {
        // A container given as the config's environment is reused; otherwise one is built from the
        // environment class, which is the default type when that class is null.
        WebViewContainer container = null;
        Class<? extends WebViewContainer> clazz = null;
        Set<ExtensionManager.Provider> interceptors = null;
        HashMap<Class<? extends BaseComponent>, ExtensionManager.Provider> providerMap = null;
        Set<Class<? extends BaseComponent>> pluginSet = null;
        if (componentConfig != null) {
            ComponentContext environment = componentConfig.getEnvironment();
            if (environment instanceof WebViewContainer) {
                container = (WebViewContainer) environment;
            }
            // This cast is not checked at run time; a class that is not a WebViewContainer only
            // fails later in createContainer, wrapped in a RuntimeException.
            clazz = (Class<? extends WebViewContainer>) componentConfig.getEnvironmentClass();
            interceptors = componentConfig.getInterceptors();
            providerMap = componentConfig.getProviders();
            pluginSet = componentConfig.getComponents();
        }
        if (container == null) {
            container = createContainer(context, clazz);
        } else {
            container = prepareContainer(container);
        }
        // With a null config, the interceptors, providers and modules are all null and are still
        // passed on.
        applyExtendableConfig(interceptors, providerMap, pluginSet, container);
        return container;
    }

    private WebViewContainer prepareContainer(@NonNull WebViewContainer container) {
        return initExtendableContainer(container);
    }

    private WebViewContainer initExtendableContainer(@NonNull WebViewContainer container) {
        // A container that already has an extendable context is treated as prepared and returned
        // untouched, so a reused environment container keeps its clients and plugins.
        if (container.getExtendableContext() != null) {
            return container;
        }
        // If this factory's setHost was never called, host is null and the host.plugins read below
        // throws a NullPointerException.
        container.setHost(host);
        ExtendableWebViewClient client = new ExtendableWebViewClient();
        ChromeClientWrapper chromeClient = new ChromeClientWrapper();
        client.setHost(host);
        container.setExtendableWebViewClient(client);
        chromeClient.setHost(host);
        container.setExtendableWebChromeClient(chromeClient);
        // LinkedHashSet keeps insertion order and drops duplicates. For example, host.plugins [A,
        // NavigationTrackingPlugin] gives [NavigationTrackingPlugin, A].
        Set<Class<? extends BaseComponent>> navigationTrackingPlugins = new LinkedHashSet<>();
        navigationTrackingPlugins.add(NavigationTrackingPlugin.class);
        navigationTrackingPlugins.addAll(host.plugins);
        container.getExtendableContext().setPlugins(navigationTrackingPlugins);
        container.getExtendableContext().setEnabled(true);
        return container;
    }

    private void applyExtendableConfig(Set<ExtensionManager.Provider> interceptors, HashMap<Class<? extends BaseComponent>, ExtensionManager.Provider> providerMap, Set<Class<? extends BaseComponent>> pluginSet, WebViewContainer container) {
        container.getExtendableContext().setInterceptorsAndProviders(interceptors, providerMap);
        container.getExtendableContext().setModules(pluginSet);
    }
}
