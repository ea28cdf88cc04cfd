/*
 * Pre-creates WebViewContainers in a shared WebView pool and serves new containers from that pool
 * while ContainerState is enabled. loadContainerOfType registers a WebViewInfo whose factory turns
 * ContainerState off while it builds each container, so ContainerCreator falls back to plain
 * creation instead of reading from the pool again. The pool key is built from the tag, the env key
 * and an optional class name. The same class must therefore be passed when loading and when
 * acquiring. init sets env, and both loading and acquiring read it.
 */
package app.webx.container.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.bytedance.webx.core.webview.WebViewContainer;

import media.plugin.BaseComponent;
import media.plugin.ComponentContext;
import media.plugin.ComponentRegistry;
import app.web.webx.ComponentState;
import app.web.webx.WebxEnv;
import app.web.webx.platform.container.ComponentProvider;
import app.web.webx.platform.container.ContainerCreator;
import webview.provider.WebViewProviderProxy;
import app.webview.cache.api.WebViewFactory;
import app.web.webx.pool.model.WebViewInfo;
import app.web.webx.pool.util.WebViewUtils;

import kotlin.jvm.functions.Function2;

/**
 * 预创建 WebViewContainer 并放入 WebView 池，启用时创建容器优先从池中获取
 */
public class WebxContainerManager extends BaseComponent<ComponentProvider>
        implements ContainerLoader {

    public static String containerTag = "webx_container";

    /** The environment of the provider this manager is added to; set by init. */
    public WebxEnv env;

    /**
     * Creation hook passed to logWithLevel in init; it tries the pool first and falls back to the
     * default create.
     */
    public ComponentProvider.Factory containerFactory;

    {
        containerFactory = new ComponentProvider.Factory() {
            @Override
            public BaseComponent getOwner() {
                return WebxContainerManager.this;
            }

            @Override
            public <T extends ComponentContext> T create(Context context, @Nullable Class<T> clz) {
                ContainerState state = ComponentState.find(ContainerState.class);

                // With no state, or with the state disabled, containers are built normally and the
                // pool is left alone.
                if (state == null || !ContainerState.isEnabled(state)) {
                    return super.create(context, clz);
                }

                WebView webView = WebViewProviderProxy.INSTANCE.acquire(
                        context, cacheKeyFor(getConfig(WebxContainerManager.this).getKey(), clz)
                );

                // Anything other than a container, including null, is recycled and replaced by a
                // normally built container.
                if (webView instanceof WebViewContainer) {
                    return (T) webView;
                }

                WebViewUtils.recycle(webView, context.getApplicationContext());
                return super.create(context, clz);
            }
        };
    }

    public static String cacheKeyFor(String loaderKey, Class clz) {
        return buildCacheKey(loaderKey, clz);
    }

    public static void attachRenderGoneHandler(WebViewContainer container,
                                               WebxEnv owner,
                                               Class clz) {

        bindRenderGoneHandler(container, owner, clz);
    }

    public static void bindRenderGoneHandler(final WebViewContainer container,
                                             final WebxEnv owner,
                                             final Class<? extends WebViewContainer> clz) {
        // Each built container gets its own listener. When its render process is gone, the
        // listener releases the view from its pool without rebuilding and returns whether the view
        // was found.
        final RenderGoneListener handler = new RenderGoneListener();
        handler.setCallback(new Function2<WebView, RenderProcessGoneDetail, Boolean>() {
            @Override
            public Boolean invoke(WebView webView, RenderProcessGoneDetail detail) {

                String cacheKey = cacheKeyFor(owner.getKey(), clz);

                return WebViewProviderProxy.INSTANCE.release(cacheKey, webView, false);
            }
        });

        container.getExtendableContext().addExtension(handler);
    }

    /**
     * getConfig, getLoaderConfig and getOwnerConfig all return the same env, which stays null
     * until init runs.
     */
    public static WebxEnv getConfig(WebxContainerManager manager) {
        return manager.env;
    }

    public static WebxEnv getLoaderConfig(WebxContainerManager manager) {
        return manager.env;
    }

    public static WebxEnv getOwnerConfig(WebxContainerManager manager) {
        return manager.env;
    }

    public static String buildCacheKey(String loaderKey, Class<? extends WebViewContainer> clz) {
        // For example, env key K with class p.C gives "webx_container:K:p.C", and a null class
        // gives "webx_container:K".
        return containerTag + ":" + loaderKey + (clz == null ? "" : ":" + clz.getCanonicalName());
    }

    @Override
    public void loadContainer(int size, boolean isDestroyWhenLowMem) {
        loadContainerOfType(size, isDestroyWhenLowMem, null);
    }

    @Override
    public void loadContainerOfType(final int size, final boolean isDestroyWhenLowMem,
                                    final Class<? extends WebViewContainer> clz) {
        WebViewInfo info = new WebViewInfo.Builder()
                .setFactory(new WebViewFactory() {

                    public WebView create(Context context, boolean isPreload) {

                        WebViewContainer container;

                        ContainerState containerState = ComponentState.find(ContainerState.class);

                        boolean stateChanged = false;

                        //如果未关闭，关闭，后面读Container时，才不会又会进入到这里。
                        if (containerState != null && ContainerState.isEnabled(containerState)) {
                            // Records that this factory turned the flag off, so only then is it
                            // turned back on; a state that was already disabled stays disabled.
                            stateChanged = true;
                            ContainerState.setEnabled(containerState, false);
                        }

                        ComponentProvider provider = ComponentRegistry.getFor(
                                getLoaderConfig(WebxContainerManager.this).getKey(),
                                ComponentProvider.class
                        );

                        container = ContainerCreator.create(provider, context, clz);

                        attachRenderGoneHandler(
                                container, getOwnerConfig(WebxContainerManager.this), clz
                        );

                        //修改回来
                        if (stateChanged) {
                            ContainerState.setEnabled(containerState, true);
                        }
                        return container;
                    }
                })
                .setSize(size).setEnabled(isDestroyWhenLowMem).build();

        WebViewProviderProxy.INSTANCE.ensureDelegate(
                WebxEnv.getContext()
        ).register(buildCacheKey(this.env.getKey(), clz), info);
    }

    @Override
    public void init(Registrar registrar) {
        // Must run before loadContainer, which reads env.getKey.
        env = getTypedContext().env;
        logWithLevel("newContainer", containerFactory, 9000);
    }

    /**
     * 对外提供 ContainerLoader 的实现类
     */
    public static class ContainerTypeProvider {

        public static Class<? extends ContainerLoader> getContainerClass() {
            return WebxContainerManager.class;
        }
    }

    /**
     * Shared flag that gates whether containerFactory reads from the pool.
     */
    public static class ContainerState extends ComponentState {

        public boolean enabled;

        public static boolean isEnabled(ContainerState state) {
            return state.enabled;
        }

        /**
         * Returns the value it just set.
         */
        public static boolean setEnabled(ContainerState state, boolean enabled) {
            return state.enabled = enabled;
        }

        public static ContainerState of(boolean already) {
            ContainerState containerState = new ContainerState();
            ContainerState.setEnabled(containerState, already);
            return containerState;
        }


    }
}
