/*
 * Stand-in for the ad runtime's network client (the runtime implementation that registers
 * ad.sdk.api.NetworkClient is not in the tree, and the retrofit fork it wraps can't be had): builds
 * a service interface whose methods, read from their retrofit annotations (@GET/@POST, @Url,
 * @QueryMap, @FieldMap, @Body, @HeaderList), run the request with OkHttp and answer with the body.
 */
package ad.sdk.runtime;

import ad.sdk.api.NetworkClient;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StandInNetworkClient implements NetworkClient {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T createService(final String baseUrl, Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return new OkCall<>(buildRequest(baseUrl, method, args), answersStream(method));
            }
        });
    }

    private static boolean answersStream(Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            return arg == TypedInput.class;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Request buildRequest(String baseUrl, Method method, Object[] args) throws Exception {
        String path = "";
        Map<String, String> query = null;
        Map<String, String> fields = null;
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
        if (fields != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            requestBody = form.build();
        } else if (body instanceof TypedOutput) {
            TypedOutput out = (TypedOutput) body;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            out.writeTo(bytes);
            requestBody = RequestBody.create(MediaType.parse(out.mimeType()), bytes.toByteArray());
        } else {
            String json = body == null ? "{}" : body.toString();
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }
        return builder.post(requestBody).build();
    }

    private static String trimSlash(String base) {
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private final class OkCall<T> implements Call<T> {
        private final Request request;
        private final boolean stream;

        OkCall(Request request, boolean stream) {
            this.request = request;
            this.stream = stream;
        }

        @Override
        @SuppressWarnings("unchecked")
        public SsResponse<T> execute() throws Exception {
            Response response = client.newCall(request).execute();
            try {
                Object body;
                if (stream) {
                    String type = response.header("Content-Type");
                    body = new TypedByteArray(type, response.body() == null ? null : response.body().bytes());
                } else {
                    body = response.body() == null ? null : response.body().string();
                }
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
            }, "standin-network").start();
        }
    }
}
