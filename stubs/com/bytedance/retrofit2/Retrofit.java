/*
 * Stand-in for the retrofit2 fork's Retrofit (com.bytedance.retrofit2, can't be had): builds a service
 * interface whose methods, read from their annotations (@GET/@POST, @Url, @QueryMap, @FieldMap, @Body,
 * @HeaderList, @Multipart with @PartMap, @MaxLength), send the request through the provider's client
 * (OkHttp, with the interceptors) and answer with the body as text, or as a TypedInput for a
 * streamed answer.
 */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Retrofit {
    private final String baseUrl;
    private final List<Interceptor> interceptors;
    private final Client.Provider clientProvider;

    public Retrofit(String baseUrl, List<Interceptor> interceptors, Client.Provider clientProvider) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        this.interceptors = interceptors == null ? new ArrayList<Interceptor>() : new ArrayList<>(interceptors);
        this.clientProvider = clientProvider;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return new OkCall<>(buildRequest(method, args), answersStream(method), maxLength(method, args));
            }
        });
    }

    private Client client() {
        Client client = clientProvider == null ? null : clientProvider.get();
        return client == null ? new SsRetrofitClient() : client;
    }

    private static boolean answersStream(Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0] == TypedInput.class;
        }
        return false;
    }

    private static int maxLength(Method method, Object[] args) {
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof MaxLength && args != null && args[i] instanceof Integer) {
                    return (Integer) args[i];
                }
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private Request buildRequest(Method method, Object[] args) throws IOException {
        String path = "";
        Map<String, String> query = null;
        Map<String, String> fields = null;
        Map<String, TypedOutput> parts = null;
        Object body = null;
        List<Header> headers = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                Object value = args == null ? null : args[i];
                if (a instanceof Url) {
                    path = value == null ? "" : value.toString();
                } else if (a instanceof QueryMap) {
                    query = (Map<String, String>) value;
                } else if (a instanceof FieldMap) {
                    fields = (Map<String, String>) value;
                } else if (a instanceof PartMap) {
                    parts = (Map<String, TypedOutput>) value;
                } else if (a instanceof Body) {
                    body = value;
                } else if (a instanceof HeaderList) {
                    headers = (List<Header>) value;
                }
            }
        }
        String full = path.startsWith("http://") || path.startsWith("https://") ? path
                : trimSlash(baseUrl) + (path.startsWith("/") ? path : "/" + path);
        HttpUrl url = HttpUrl.parse(full);
        if (url == null) {
            throw new IllegalArgumentException("bad url " + full);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Header h : headers) {
                builder.addHeader(h.getName(), h.getValue());
            }
        }
        if (method.isAnnotationPresent(GET.class)) {
            return builder.get().build();
        }
        RequestBody requestBody;
        if (parts != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, TypedOutput> e : parts.entrySet()) {
                multipart.addFormDataPart(e.getKey(), null, toBody(e.getValue()));
            }
            requestBody = multipart.build();
        } else if (fields != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            requestBody = form.build();
        } else if (body instanceof TypedOutput) {
            requestBody = toBody((TypedOutput) body);
        } else {
            String json = body == null ? "{}" : body.toString();
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }
        return builder.post(requestBody).build();
    }

    private static RequestBody toBody(TypedOutput out) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.writeTo(bytes);
        return RequestBody.create(MediaType.parse(out.mimeType()), bytes.toByteArray());
    }

    private static String trimSlash(String base) {
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private final class OkCall<T> implements Call<T> {
        private final Request request;
        private final boolean stream;
        private final int maxLength;
        private volatile boolean executed;
        private volatile boolean canceled;

        OkCall(Request request, boolean stream, int maxLength) {
            this.request = request;
            this.stream = stream;
            this.maxLength = maxLength;
        }

        @Override
        @SuppressWarnings("unchecked")
        public SsResponse<T> execute() throws Exception {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already executed");
                }
                executed = true;
            }
            if (canceled) {
                throw new IOException("Canceled");
            }
            Response response = client().execute(request, interceptors);
            try {
                byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
                if (maxLength > 0 && bytes.length > maxLength) {
                    bytes = Arrays.copyOf(bytes, maxLength);
                }
                Object body = stream ? new TypedByteArray(response.header("Content-Type"), bytes)
                        : new String(bytes, StandardCharsets.UTF_8);
                return new SsResponse<>(response.code(), (T) body);
            } finally {
                response.close();
            }
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SsResponse<T> response;
                    try {
                        response = execute();
                    } catch (Throwable t) {
                        callback.onFailure(OkCall.this, t);
                        return;
                    }
                    callback.onResponse(OkCall.this, response);
                }
            }, "retrofit-call").start();
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }
    }
}
