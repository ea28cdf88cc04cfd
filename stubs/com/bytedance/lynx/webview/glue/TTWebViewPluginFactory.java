/*
 * Stands in for the WebView kernel's plugin factory contract
 * (com.bytedance.lynx.webview.glue.TTWebViewPluginFactory, can't be had): a named factory the
 * kernel asks for a plugin per object.
 */
package com.bytedance.lynx.webview.glue;

public interface TTWebViewPluginFactory {
    String name();

    TTWebViewPlugin create(Object o);
}
