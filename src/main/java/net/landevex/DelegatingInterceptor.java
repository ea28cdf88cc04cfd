/*
 * Lets the interceptor in InterceptorHolder handle each OkHttp call when one is set.
 */
package net.landevex;

import okhttp3.Interceptor;
import okhttp3.Response;

import app.net3.InterceptorHolder;

import java.io.IOException;

/**
 * 外部代理的拦截器
 */
public class DelegatingInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    // The holder is read on every call, so replacing or clearing it takes effect for later
    // requests.
    if (InterceptorHolder.interceptor != null) {
      return InterceptorHolder.interceptor.intercept(chain);
    }
    return chain.proceed(chain.request());
  }
}
