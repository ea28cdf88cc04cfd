package com.bytedance.webx.core.webview.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.web.client.ChromeClientWrapper;
import app.web.client.ExtendableWebViewClient;
import app.web.extension.ExtensionManager;
import app.web.extension.context.ExtendableContext;
import app.web.extension.context.ExtendableHost;

/**
 * The WebView under a web container: it holds the container's extendable WebView and chrome
 * clients and, once a host is set, the context its extensions are added to.
 */
public class WebViewContainerInner extends WebView implements ExtendableHost {

    private ExtendableContext extendableContext;
    private ExtensionManager host;
    private ExtendableWebViewClient extendableWebViewClient;
    private ChromeClientWrapper extendableWebChromeClient;

    public WebViewContainerInner(Context context) {
        super(context);
    }

    public WebViewContainerInner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The first host set makes the extendable context; later calls only change the host. */
    public void setHost(ExtensionManager host) {
        this.host = host;
        if (extendableContext == null) {
            extendableContext = new ExtendableContext(host, this);
        }
    }

    public ExtensionManager getHost() {
        return host;
    }

    /** Null until a host is set. */
    @Override
    public ExtendableContext getExtendableContext() {
        return extendableContext;
    }

    public ExtendableWebViewClient getExtendableWebViewClient() {
        return extendableWebViewClient;
    }

    public ChromeClientWrapper getExtendableWebChromeClient() {
        return extendableWebChromeClient;
    }

    public void setExtendableWebViewClient(ExtendableWebViewClient client) {
        extendableWebViewClient = client;
        super.setWebViewClient(client);
    }

    public void setExtendableWebChromeClient(ChromeClientWrapper client) {
        extendableWebChromeClient = client;
        super.setWebChromeClient(client);
    }
}
