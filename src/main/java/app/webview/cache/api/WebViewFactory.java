package app.webview.cache.api;

import android.content.Context;
import android.webkit.WebView;

public interface WebViewFactory {

    /**
     * create a WebView
     * @param ctx context
     * @param async true when created for warming up the pool. False means creating directly
     * @return the created view
     */
    WebView create(Context ctx, boolean async);
}
