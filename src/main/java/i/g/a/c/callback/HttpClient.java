package i.g.a.c.callback;

import android.os.Handler;
import android.os.Looper;

import http.db.ApiRequestFactory;
import http.db.ResponseInfo;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends form requests through http.db and hands their JSON answers to a JsonCallback on the main
 * thread; bodies are parsed off the main thread.
 */
public final class HttpClient {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService PARSER = Executors.newSingleThreadExecutor();

    private HttpClient() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * Runs the parse task off the main thread; when it cannot run or throws, the fallback is
     * posted to the main thread instead.
     */
    public static void parseAsync(final Runnable task, final Runnable fallback) {
        try {
            PARSER.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (Throwable e) {
                        MAIN_HANDLER.post(fallback);
                    }
                }
            });
        } catch (Throwable e) {
            MAIN_HANDLER.post(fallback);
        }
    }

    /** The error body a callback receives when a request fails: the request key and a message. */
    public static JSONObject toErrorJson(String key) {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("error_code", -1);
            json.put("error_msg", "network error");
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static void notifySuccess(String key, final JsonCallback callback, final JSONObject data) {
        if (callback == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    /** Reports a failure with the given body, or with the key's error body when there is none. */
    public static void notifyFailure(String key, final JsonCallback callback, JSONObject data, Response response) {
        if (callback == null) {
            return;
        }
        JSONObject body = data;
        if (body == null) {
            body = toErrorJson(key);
            if (response != null) {
                try {
                    body.put("http_code", response.code());
                } catch (JSONException ignored) {
                }
            }
        }
        final JSONObject result = body;
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(result);
            }
        });
    }

    /** Posts the form params to the url; the answer reaches the callback as JSON. */
    public static ResponseInfo post(String url, Map<String, String> params, Map<String, String> headers, JsonCallback callback) {
        ResponseInfo request = ApiRequestFactory.builder()
                .createFormRequest(url, params, new JsonResponseHandler(callback, url), headers);
        request.execute(false, false);
        return request;
    }

    /**
     * Sends the params to the url, as a form POST when post is set, else as the query of a GET; the
     * answer reaches the callback as JSON.
     */
    public static ResponseInfo request(String url, Map<String, String> params, JsonCallback callback, boolean post) {
        if (post) {
            return post(url, params, null, callback);
        }
        ResponseInfo request = ApiRequestFactory.builder().setUrl(url)
                .setCallback(new JsonResponseHandler(callback, url)).buildQueryRequest();
        request.setQueryParams(params);
        request.enqueue();
        return request;
    }

    /** Sends the params as the query of a GET with the headers; the answer reaches the callback as JSON. */
    public static ResponseInfo get(String url, Map<String, String> params, Map<String, String> headers, JsonCallback callback) {
        ResponseInfo request = ApiRequestFactory.builder().setUrl(url).setHeaders(headers)
                .setCallback(new JsonResponseHandler(callback, url)).buildQueryRequest();
        request.setQueryParams(params);
        request.enqueue();
        return request;
    }

    /**
     * Posts the JSON text as the body, the query params (if any) added to the url; a body that is
     * not a JSON object reaches the callback as a failure.
     */
    public static ResponseInfo postJson(String url, Map<String, String> query, Map<String, String> headers, String body, JsonCallback callback) {
        JSONObject json;
        try {
            json = new JSONObject(body == null ? "{}" : body);
        } catch (JSONException e) {
            notifyFailure(url, callback, toErrorJson(url), null);
            return null;
        }
        if (query != null && !query.isEmpty()) {
            android.net.Uri.Builder builder = android.net.Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : query.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        ResponseInfo request = ApiRequestFactory.builder()
                .createJsonRequest(url, json, new JsonResponseHandler(callback, url), headers);
        request.execute(false, true);
        return request;
    }

    /**
     * Posts the form params; the answer's JSON reaches the callback as its data, a failure as the
     * answer's error code and message. The returned task cancels the call while it has not started.
     */
    @SuppressWarnings("unchecked")
    public static <T> TaskCallback post(String url, Map<String, String> params, Map<String, String> headers, final ValueCallback2<T> callback) {
        ResponseInfo request = post(url, params, headers, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess((T) data);
                }
            }

            @Override
            public void onFailure(JSONObject data) {
                if (callback != null) {
                    callback.onFailure(data == null ? "" : data.optString("error_code"),
                            data == null ? "" : data.optString("error_msg"));
                }
            }
        });
        return new wallet.net.retrofit.OkHttpCallCanceller(request.getCall());
    }

    /**
     * Fetches the url on a worker thread and hands the body's stream to the callback there; when no
     * body comes back the callback's onStart is called instead.
     */
    public static void download(final String url, final StreamCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
                try (Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        callback.onStream(response.body().byteStream());
                        return;
                    }
                } catch (Exception ignored) {
                }
                callback.onStart();
            }
        }).start();
    }
}
