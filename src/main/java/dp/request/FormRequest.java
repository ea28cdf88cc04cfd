package dp.request;

import android.os.Handler;
import android.os.Looper;

import app.request.NetResponse;
import app.request.RequestBuilderBase;
import dp.net.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * A POST to the content servers: form parameters, or a JSON body when one is set. {@link #enqueue}
 * sends it on OkHttp's threads and answers on the main thread; a status outside 2xx is a failure.
 */
public class FormRequest extends RequestBuilderBase {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;

    public FormRequest(OkHttpClient client) {
        this.client = client;
    }

    public FormRequest url(String url) {
        this.url = url;
        return this;
    }

    public FormRequest header(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return this;
    }

    public FormRequest params(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public FormRequest addParam(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public FormRequest jsonBody(JSONObject body) {
        this.jsonBody = body;
        return this;
    }

    private Request build() {
        RequestBody body;
        if (jsonBody != null) {
            body = RequestBody.create(JSON_TYPE, jsonBody.toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = form.build();
        }
        Request.Builder builder = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (!"Content-Type".equalsIgnoreCase(e.getKey())) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    public void enqueue(final StringCallback<String> callback) {
        final Request request;
        try {
            request = build();
        } catch (IllegalArgumentException e) {
            deliverFailure(callback, -1, String.valueOf(e.getMessage()), e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, -1, String.valueOf(e.getMessage()), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final int code = response.code();
                    final String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        deliverFailure(callback, code, "http status " + code, null);
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(FormRequest.this, new NetResponse<>(code, text));
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(callback, -1, String.valueOf(e.getMessage()), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverFailure(final StringCallback<String> callback, final int code, final String msg, final Throwable t) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(FormRequest.this, code, msg, t);
                }
            }
        });
    }
}
