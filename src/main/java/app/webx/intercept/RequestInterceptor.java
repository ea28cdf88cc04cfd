/*
 * Singleton that answers WebView resource requests. It looks up the shared WebResourceCache by URL
 * first, then a CachedInterceptor built lazily from the resource provider. A null result lets the
 * WebView load the resource itself. The provider must be set before the first non-cached request,
 * because the interceptor is built once and is not rebuilt later.
 */
package app.webx.intercept;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.web.gecko.log.GeckoLogger;
import app.web.resource.CachedInterceptor;
import app.web.resource.ResourceProvider;
import app.web.webx.cache.WebResourceCache;

/**
 * 请求拦截
 */
public class RequestInterceptor {

    public boolean enabled = true;

    public boolean debugLog = false;

    public CachedInterceptor cachedInterceptor;

    @Nullable
    public ResourceProvider resourceProvider;

    public GeckoLogger logger;

    public static RequestInterceptor getInstance() {
        return InstanceHolder.getInstance();
    }

    public GeckoLogger getLogger() {
        return logger;
    }

    @Nullable
    public CachedInterceptor getInterceptor() {

        // Built at most once; a provider set after this keeps being ignored while
        // cachedInterceptor is non-null.
        if (cachedInterceptor == null && resourceProvider != null) {
            cachedInterceptor = new CachedInterceptor(resourceProvider);
        }

        return cachedInterceptor;
    }

    public void setResourceProvider(@Nullable ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLogger(GeckoLogger logger) {
        this.logger = logger;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public WebResourceResponse shouldInterceptRequest(@Nullable WebView view, @Nullable String url) {
        // When disabled, no request is answered, not even a cached one.
        if (!enabled) {
            return null;
        }

        CachedInterceptor cachedInterceptor = getInterceptor();
        //是否已经缓存过
        WebResourceResponse response = WebResourceCache.getInstance().get(url);

        if (response != null) {
            return response;
        }

        // An empty or null URL still reaches the cache lookup but skips the interceptor.
        if (cachedInterceptor != null && !TextUtils.isEmpty(url)) {
            response = cachedInterceptor.intercept(view, url);
        }

        // The MIME type is read only for the debug log line.
        String mimeType = response != null ? response.getMimeType() : null;
        if (debugLog && logger != null) {
            logger.log("shouldInterceptRequest", "[mimeType: " + mimeType + "] [url: " + url + "]");
        }
        return response;
    }

    public static class InstanceHolder {

        public static final RequestInterceptor INSTANCE = new RequestInterceptor();

        public static RequestInterceptor getInstance() {
            return INSTANCE;
        }
    }
}
