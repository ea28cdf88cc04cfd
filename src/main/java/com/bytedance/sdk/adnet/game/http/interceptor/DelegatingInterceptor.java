/*
 * Forwards each OkHttp call to a delegate interceptor that can be swapped at runtime; while no
 * delegate is set, the request passes straight through chain.proceed unchanged.
 */
package com.bytedance.sdk.adnet.game.http.interceptor;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class DelegatingInterceptor implements Interceptor {
    public Interceptor delegate;

    public void setDelegate(Interceptor delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (this.delegate != null) {
            return this.delegate.intercept(chain);
        }
        return chain.proceed(chain.request());
    }
}
