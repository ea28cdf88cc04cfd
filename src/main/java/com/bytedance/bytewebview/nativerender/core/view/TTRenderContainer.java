/*
 * Stacks a WebView and a NativeViewLayout at full size, forwards the engine's per-layer bounds and
 * scroll callbacks into the layout, and exposes a tag bridge and a render config to page
 * JavaScript. The constructor runs initChildren before building the bridge because the bridge
 * needs the adapter created there. Touches that no child consumes are handed to the WebView.
 */
package com.bytedance.bytewebview.nativerender.core.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.lynx.webview.extension.TTWebViewExtension;
import com.bytedance.lynx.webview.glue.IWebViewExtension;

import webx.core.Logger2;
import webx.core.NativeRuntime;
import webx.core.NativeTagBridge;
import webx.core.RenderConfig;
import webx.core.WebBridgeProxy;
import webx.core.WebGlobalConfigProxy;
import webx.nativerender.NativeAdapter;
import webx.nativerender.NativeEnv;
import app.webx.nativetag.WebBridge;

public class TTRenderContainer extends ViewGroup {
    public static final String TAG = "WebX_TTRenderContainer";
    /** Names under which the page finds the native-tag bridge and the render config. */
    public static final String JS_BRIDGE_NAME = "NativeTagBridge";
    public static final String JS_CONFIG_NAME = "WebGlobalConfig";
    //渲染规则
    public RenderConfig webGlobalConfig;
    //原生组件适配器
    public NativeAdapter nativeAdapter;
    //原生组件布局
    public NativeViewLayout nativeViewLayout;
    //外部给出
    public NativeRuntime host;
    //数据源（外部传入）
    public NativeEnv dataSource;

    public NativeTagBridge webBridge;

    public WebView webView;
    public TTWebViewExtension webViewExtension;

    /**
     * The config's isRenderInBrowser asks the host on every call instead of storing the value
     * once.
     */
    public TTRenderContainer(NativeRuntime host, NativeEnv dataSource) {
        super(host.getContext());
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.host = host;
        this.dataSource = dataSource;
        this.webView = host.getWebView();
        // Hardware layering is set here for every host; initChildren repeats it when rendering in
        // the browser.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webViewExtension = new TTWebViewExtension(webView);
        initChildren(host.getContext());
        webGlobalConfig = new RenderConfig() {
            @Override
            public boolean isRenderInBrowser() {
                return TTRenderContainer.this.host.isRenderInBrowser();
            }
        };
        webBridge = new WebBridge(webView, nativeAdapter);
        // The page reaches the native tags and the render rule through these two objects.
        WebBridgeProxy bridgeProxy = new WebBridgeProxy();
        bridgeProxy.setImpl(webBridge);
        webView.addJavascriptInterface(bridgeProxy, JS_BRIDGE_NAME);
        WebGlobalConfigProxy configProxy = new WebGlobalConfigProxy();
        configProxy.setImpl(webGlobalConfig);
        webView.addJavascriptInterface(configProxy, JS_CONFIG_NAME);
    }

    /**
     * The WebView is added first and the native layout is then inserted at index 0, so the native
     * views are drawn beneath the WebView.
     */
    public void initChildren(Context context) {
        if (host.isRenderInBrowser()) {
            //WebView硬件加速
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        ViewGroup.LayoutParams webLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, webLayoutParams);
        nativeViewLayout = new NativeViewLayout(host);
        //初始化数据适配器
        nativeAdapter = new NativeAdapter(dataSource, webViewExtension);
        nativeViewLayout.setAdapter(nativeAdapter);
        ViewGroup.LayoutParams nativeViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(nativeViewLayout, 0, nativeViewLayoutParams);
        Logger2.verbose(TAG, "start setPlatformViewLayersScrollListener");
        // Forwards the engine's per-view bounds and scroll reports unchanged to the native layout.
        webViewExtension.setPlatformViewLayersScrollListener(new IWebViewExtension.PlatformViewLayersScrollListener() {
            @Override
            public void onBoundsChanged(int viewID, int x, int y, int width, int height) {
                nativeViewLayout.onChildBoundsChanged(viewID, x, y, width, height);
            }
            @Override
            public void onScrollChanged(int viewID, int scrollX, int scrollY) {
                nativeViewLayout.onNativeScrollChanged(viewID, scrollX, scrollY);
            }
        });
        Logger2.verbose(TAG, "end setPlatformViewLayersScrollListener");
    }

    /**
     * The WebView must be measured before the native layout, which copies its measured size;
     * super.onMeasure then sizes this container from the specs alone.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(webView, widthMeasureSpec, heightMeasureSpec);
        measureChild(nativeViewLayout, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            // 只有GONE的节点不参与布局
            if (child.getVisibility() != GONE) {
                child.layout(0, 0, width, height);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //子View未消费时交给WebView处理
        if (!super.dispatchTouchEvent(ev)) {
            webView.onTouchEvent(ev);
        }
        return true;
    }

    public WebView getWebView() {
        return webView;
    }

    public void resetNativeAdapter() {
        nativeAdapter.destroy();
    }

    public NativeAdapter getNativeAdapter() {
        return nativeAdapter;
    }

    public NativeViewLayout getNativeViewLayout() {
        return nativeViewLayout;
    }

    public RenderConfig getWebGlobalConfig() {
        return webGlobalConfig;
    }

    public NativeTagBridge getWebBridge() {
        return webBridge;
    }
}
