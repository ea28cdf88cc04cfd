/*
 * Stands in for the WebView kernel's plugin base (com.bytedance.lynx.webview.glue.TTWebViewPlugin,
 * can't be had): a plugin instance made by a factory for one kernel-side object.
 */
package com.bytedance.lynx.webview.glue;

public abstract class TTWebViewPlugin {
    private final Object target;

    public TTWebViewPlugin(Object target) {
        this.target = target;
    }

    /** The kernel-side object this plugin was made for. */
    public Object getTarget() {
        return target;
    }
}
