package app.web.webx.pool.model;

import android.webkit.WebView;

import app.webview.cache.api.WebViewFactory;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One pool of pre-created WebViews: its key, how many views it keeps, the factory that builds them,
 * whether it fills on registration, and the views it holds.
 */
public class WebViewInfo {

    public String name;

    public int size;

    public boolean enabled;

    public WebViewFactory factory;

    public final List<SoftReference<WebView>> references = new ArrayList<>();

    public static class Builder {

        private final WebViewInfo info = new WebViewInfo();

        public Builder setFactory(WebViewFactory factory) {
            info.factory = factory;
            return this;
        }

        public Builder setSize(int size) {
            info.size = size;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            info.enabled = enabled;
            return this;
        }

        public WebViewInfo build() {
            return info;
        }
    }
}
