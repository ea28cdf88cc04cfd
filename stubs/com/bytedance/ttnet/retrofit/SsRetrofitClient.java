/*
 * Stand-in for the network library's retrofit client (com.bytedance.ttnet, can't be had): sends the
 * request with OkHttp, the given interceptors chained in front of it.
 */
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SsRetrofitClient implements Client {
    private static final OkHttpClient BASE = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    @Override
    public Response execute(Request request, List<Interceptor> interceptors) throws IOException {
        OkHttpClient client = BASE;
        if (interceptors != null && !interceptors.isEmpty()) {
            OkHttpClient.Builder builder = BASE.newBuilder();
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client.newCall(request).execute();
    }
}
