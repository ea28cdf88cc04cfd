/*
 * Holds what a native component needs from its host: activity, lifecycle, web view, factory
 * provider and lifecycle listener, all fixed at construction. Window and decor view are derived
 * from the activity on each call. The component and video controller factories are fetched from
 * the provider on each call rather than stored.
 */
package webx.nativerender;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import app.nativerender.component.factory.ComponentFactory;
import app.nativerender.component.factory.NativeFactoryProvider;
import app.nativerender.component.factory.VideoControllerFactory;
import webx.core.LifecycleListener;

/**
 * 原生组件的环境上下文
 */
public class NativeEnv {
    public final LifecycleListener config;
    public final Activity activity;
    public final WebView webView;
    public final NativeFactoryProvider viewManager;
    public final Lifecycle lifecycle;

    public NativeEnv(Activity activity, Lifecycle lifecycle, WebView webView, NativeFactoryProvider viewManager, LifecycleListener config) {
        this.lifecycle = lifecycle;
        this.activity = activity;
        this.webView = webView;
        this.viewManager = viewManager;
        this.config = config;
    }

    /**
     * 现在的 context 是从 activity中拿到的
     *
     * @return
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * 拿到当前的组件工厂
     *
     * @return
     */
    public ComponentFactory getViewFactory() {
        // NativeAdapter.createComponent calls this to build components by id and type.
        return viewManager.getComponentFactory();
    }

    /**
     * 获取资源加载器
     *
     * @return
     */
    public VideoControllerFactory getResourceLoader() {
        return viewManager.getVideoControllerFactory();
    }

    public WebView getWebView() {
        return webView;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public View getDecorView() {
        return getWindow().getDecorView();
    }

    public LifecycleListener getConfig() {
        return config;
    }
}
