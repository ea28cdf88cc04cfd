/*
 * Stands in for the WebView kernel's extension (com.bytedance.lynx.webview.extension.TTWebViewExtension,
 * can't be had). The plain system WebView has no platform-view layers, so this keeps the registered
 * view ids itself and reports them to the scroll listener: a registered layer gets the WebView's own
 * bounds, and the WebView's scroll is passed on to every registered layer.
 */
package com.bytedance.lynx.webview.extension;

import android.view.View;
import android.webkit.WebView;

import com.bytedance.lynx.webview.glue.IWebViewExtension;

import java.util.LinkedHashSet;
import java.util.Set;

public class TTWebViewExtension {
    private final WebView webView;
    private final Set<Integer> registered = new LinkedHashSet<>();
    private IWebViewExtension.PlatformViewLayersScrollListener listener;

    public TTWebViewExtension(WebView webView) {
        this.webView = webView;
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (listener == null) {
                    return;
                }
                for (Integer id : registered.toArray(new Integer[0])) {
                    listener.onScrollChanged(id, scrollX, scrollY);
                }
            }
        });
    }

    public void setPlatformViewLayersScrollListener(IWebViewExtension.PlatformViewLayersScrollListener listener) {
        this.listener = listener;
    }

    /** Registers a layer for the view id; the listener hears its bounds at once. */
    public void registerPlatformView(Object view, int id) {
        if (registered.add(id) && listener != null) {
            listener.onBoundsChanged(id, 0, 0, webView.getWidth(), webView.getHeight());
        }
    }

    public void unregisterPlatformView(Object view, int id) {
        registered.remove(id);
    }

    public boolean isPlatformViewRegistered(int id) {
        return registered.contains(id);
    }
}
