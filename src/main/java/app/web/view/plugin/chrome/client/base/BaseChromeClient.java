package app.web.view.plugin.chrome.client.base;

import android.webkit.WebChromeClient;

import app.web.extension.context.ExtendableContext;
import app.web.extension.context.ExtendableHost;
import media.plugin.context.PluginContext;

/**
 * A chrome client that extensions can be added to; it holds their context.
 */
public class BaseChromeClient extends WebChromeClient implements ExtendableHost {

    private final ExtendableContext extendableContext = new ExtendableContext(this);

    @Override
    public PluginContext getExtendableContext() {
        return extendableContext;
    }
}
