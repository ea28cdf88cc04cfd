/*
 * Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): the client that
 * NetClient.init(context)...build() configures once (interceptors, cookies, log, common headers and
 * params) and the request builders it hands out, which send real requests through OkHttp.
 */
package com.bytedance.sdk.adnet.game.http;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cookie.ICookieStore;
import com.bytedance.sdk.adnet.game.http.cookie.MemoryCookieStore;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class NetClient {
    private static volatile NetClient instance;

    private final Context context;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private MemoryCookieStore cookieStore;
    private LogCallback logCallback;
    private ICommonParam commonHeader;
    private ICommonParam commonParam;
    private OkHttpClient okHttpClient;

    private NetClient(Context context) {
        this.context = context;
    }

    public static NetClient init(Context context) {
        return new NetClient(context);
    }

    /** The client built last; init(...).build() must have run. */
    public static NetClient getInstance() {
        NetClient client = instance;
        if (client == null) {
            throw new IllegalStateException("NetClient.init(context)...build() has not run");
        }
        return client;
    }

    public NetClient cookieOpen() {
        cookieStore = new MemoryCookieStore();
        return this;
    }

    public NetClient addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public NetClient log(LogCallback logCallback) {
        this.logCallback = logCallback;
        return this;
    }

    public NetClient commonHeader(ICommonParam commonHeader) {
        this.commonHeader = commonHeader;
        return this;
    }

    public NetClient commonParam(ICommonParam commonParam) {
        this.commonParam = commonParam;
        return this;
    }

    public NetClient build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        if (cookieStore != null) {
            builder.cookieJar(cookieStore);
        }
        final LogCallback log = logCallback;
        if (log != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws java.io.IOException {
                    Response response = chain.proceed(chain.request());
                    if (log.isOpen()) {
                        String line = chain.request().method() + " " + chain.request().url() + " -> " + response.code();
                        if (!log.interceptorLog(line)) {
                            Log.d(log.logTag(), line);
                        }
                    }
                    return response;
                }
            });
        }
        okHttpClient = builder.build();
        instance = this;
        return this;
    }

    public Context context() {
        return context;
    }

    public OkHttpClient okHttpClient() {
        return okHttpClient;
    }

    /** The store that cookieOpen() turned on, else null. */
    public ICookieStore cookieStore() {
        return cookieStore;
    }

    public Map<String, String> commonHeaders() {
        Map<String, String> map = commonHeader == null ? null : commonHeader.commonParam();
        return map == null ? Collections.<String, String>emptyMap() : new HashMap<>(map);
    }

    public Map<String, String> commonParams() {
        Map<String, String> map = commonParam == null ? null : commonParam.commonParam();
        return map == null ? Collections.<String, String>emptyMap() : new HashMap<>(map);
    }

    /** Cancels the queued and running requests whose tag equals the given one. */
    public static void cancel(Object tag) {
        NetClient client = instance;
        if (client == null || tag == null) {
            return;
        }
        for (Call call : client.okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void cancelAll() {
        NetClient client = instance;
        if (client != null) {
            client.okHttpClient.dispatcher().cancelAll();
        }
    }

    public static OkGetBuilder get() {
        return new OkGetBuilder();
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder();
    }

    public static OkHeadBuilder head() {
        return new OkHeadBuilder();
    }

    public static OkTraceBuilder trace() {
        return new OkTraceBuilder();
    }

    public static OkDownloadBuilder download() {
        return new OkDownloadBuilder();
    }
}
