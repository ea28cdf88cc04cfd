package app.web.webx;

import android.content.Context;

import app.nativerender.component.factory.DefaultComponentFactory;
import app.nativerender.component.image.DefaultImageRenderer;
import app.web.webx.platform.container.ComponentProvider;
import app.webx.container.ui.ContainerLoader;
import app.webx.container.ui.WebxContainerManager;
import media.plugin.ComponentRegistry;
import web.interceptor.InterceptFeature;
import webx.core.WebX;
import webx.core.WebXConfig;

/**
 * The environment a web component runs in: the key of its component registry ("" is the default
 * one) and the application context WebX was started with.
 */
public class WebxEnv {

    private final String key;

    public WebxEnv(String key) {
        this.key = key == null ? "" : key;
    }

    public String getKey() {
        return key;
    }

    public static Context getContext() {
        return WebX.getInstance().getContext();
    }

    /**
     * Starts the web layer: WebX with the app's image loader and the native tag factories, and the
     * default container provider, whose containers get the request interceptor and are drawn from
     * a pool that WebxContainerManager keeps filled.
     */
    public static ComponentProvider init(Context context) {
        WebX.getInstance().init(context, new WebXConfig.ConfigBuilder()
                .setCore(new WebxImageLoader())
                .setResources(new DefaultImageRenderer())
                .setStorage(new DefaultComponentFactory())
                .build());
        ComponentState.put(WebxContainerManager.ContainerState.of(true));
        ComponentProvider provider = ComponentRegistry.get(ComponentProvider.class);
        provider.manager.plugins.add(InterceptFeature.class);
        if (provider.getObserver(ContainerLoader.class) == null) {
            provider.getExtendableContext().addComponent(new WebxContainerManager());
        }
        provider.getObserver(ContainerLoader.class).loadContainer(1, true);
        return provider;
    }
}
