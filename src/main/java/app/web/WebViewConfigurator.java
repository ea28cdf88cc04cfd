package app.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The common settings of the SDK's own web pages: with setEnabled(true) the page may run JavaScript
 * and keep DOM storage; it always fits the view's width.
 */
public class WebViewConfigurator {
    private final Context context;
    private boolean enabled;

    private WebViewConfigurator(Context context) {
        this.context = context;
    }

    public static WebViewConfigurator with(Context context) {
        return new WebViewConfigurator(context);
    }

    public WebViewConfigurator setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(enabled);
        settings.setDomStorageEnabled(enabled);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (context != null && context.getCacheDir() != null) {
            settings.setDatabaseEnabled(enabled);
        }
    }
}
