/*
 * Stands in for the WebView kernel's extension contract (com.bytedance.lynx.webview.glue, can't be
 * had): the listener through which the kernel reports each platform-view layer's bounds and scroll.
 */
package com.bytedance.lynx.webview.glue;

public interface IWebViewExtension {

    interface PlatformViewLayersScrollListener {
        void onBoundsChanged(int viewID, int x, int y, int width, int height);

        void onScrollChanged(int viewID, int scrollX, int scrollY);
    }
}
