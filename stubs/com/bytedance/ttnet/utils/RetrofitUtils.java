/*
 * Stand-in for the network library's retrofit helpers (com.bytedance.ttnet, can't be had): builds a
 * Retrofit for a base URL, and a service of it.
 */
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.List;

public class RetrofitUtils {
    /** The converter and call-adapter factories are the library's own; none other is used here. */
    public static Retrofit createRetrofit(String baseUrl, List<Interceptor> interceptors, Object converterFactory,
                                          Object callAdapterFactory, Client.Provider clientProvider) {
        return new Retrofit(baseUrl, interceptors, clientProvider);
    }

    /** The service of the Retrofit; null without one. */
    public static <S> S createService(Retrofit retrofit, Class<S> service) {
        return retrofit == null ? null : retrofit.create(service);
    }
}
