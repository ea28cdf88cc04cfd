package app.media.webview.plugin.web.client.base;

import android.webkit.WebViewClient;

import app.web.extension.ExtensionManager;
import app.web.extension.context.ExtendableContext;
import app.web.extension.context.ExtendableHost;
import media.plugin.context.PluginContext;

/**
 * A WebView client that extensions can be added to; it holds their context.
 */
public class BaseWebViewClient extends WebViewClient implements ExtendableHost {

    private final ExtendableContext extendableContext = new ExtendableContext(this);

    private ExtensionManager host;

    @Override
    public PluginContext getExtendableContext() {
        return extendableContext;
    }

    /** The extension manager of the container this client serves. */
    public void setHost(ExtensionManager host) {
        this.host = host;
    }

    public ExtensionManager getHost() {
        return host;
    }
}
