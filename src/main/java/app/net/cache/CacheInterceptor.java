package app.net.cache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.cache.InternalCache;

/**
 * HTTP caching (freshness, conditional requests, invalidation) over a cache store of the app's own,
 * by OkHttp's cache logic; the store stays readable as {@link #backend}.
 */
public final class CacheInterceptor implements Interceptor {
    public final InternalCache backend;
    private final okhttp3.internal.cache.CacheInterceptor delegate;

    public CacheInterceptor(InternalCache backend) {
        this.backend = backend;
        this.delegate = new okhttp3.internal.cache.CacheInterceptor(backend);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Added as a network interceptor, its answer goes on up to OkHttp's own cache, which takes it as the plain
        // network response and refuses one that names a network or cache response of its own.
        return delegate.intercept(chain).newBuilder().networkResponse(null).cacheResponse(null).build();
    }
}
