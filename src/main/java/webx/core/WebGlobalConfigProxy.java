/*
 * Exposes isRenderInBrowser to page script as a WebView JavaScript interface and forwards it to
 * the implementation set by setImpl, answering false while none is set.
 */
package webx.core;

import android.webkit.JavascriptInterface;

public class WebGlobalConfigProxy implements RenderConfig {
    private static final String TAG = "WebGlobalConfigProxy";
    private RenderConfig impl;

    public void setImpl(RenderConfig renderConfig){
        Logger2.debug(TAG, "setImpl", renderConfig);
        this.impl = renderConfig;
    }

    @Override
    @JavascriptInterface
    public boolean isRenderInBrowser() {
        if(impl == null){
            return false;
        }
        return impl.isRenderInBrowser();
    }
}
