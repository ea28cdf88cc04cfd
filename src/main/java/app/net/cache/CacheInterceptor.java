package app.net.cache;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.cache.InternalCache;
import okhttp3.internal.http.RealInterceptorChain;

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
        // Added as an application interceptor, as a cache must be to answer without going down the chain. What comes
        // up the chain has passed OkHttp's own cache and names a network, cache or prior response of its own, which the
        // delegate refuses in the plain network response it takes, so it is handed the response without them.
        Interceptor plain = next -> chain.proceed(next.request()).newBuilder()
                .networkResponse(null).cacheResponse(null).priorResponse(null).build();
        return delegate.intercept(new RealInterceptorChain(Collections.singletonList(plain), null, null, 0,
                chain.request(), chain.call(), chain.connectTimeoutMillis(), chain.readTimeoutMillis(),
                chain.writeTimeoutMillis()));
    }
}
