/*
 * Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): what every
 * request builder holds (URL, URL params, headers, tag, timeouts, common header/param switches) and the
 * sending through the OkHttp client of NetClient, synchronously (string(), json(), jsonArray(),
 * response()) or on OkHttp's threads with the callbacks posted to the main thread.
 */
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetBuilder<B extends NetBuilder<B>> {
    protected static final int KIND_STRING = 0;
    protected static final int KIND_JSON = 1;
    protected static final int KIND_JSON_ARRAY = 2;
    protected static final int KIND_RESPONSE = 3;
    protected static final int KIND_FILE = 4;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private Object tag;
    private boolean enableCommonHeader = true;
    private boolean enableCommonParam = true;
    private boolean allowResponseNull;
    private int connSecond;
    private int readSecond;
    private int writeSecond;

    /** The HTTP method sent. */
    protected abstract String method();

    /** The body sent, null for none; callback, when given, hears the upload progress. */
    protected RequestBody body(NetCallback callback) throws IOException {
        return null;
    }

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public String url() {
        return url;
    }

    public B header(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public Map<String, String> headers() {
        return headers;
    }

    public B urlParam(String key, String value) {
        urlParams.put(key, value);
        return self();
    }

    public Map<String, String> urlParam() {
        return urlParams;
    }

    public B tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public Object tag() {
        return tag;
    }

    public B enableCommonHeader(boolean enable) {
        enableCommonHeader = enable;
        return self();
    }

    public boolean enableCommonHeader() {
        return enableCommonHeader;
    }

    public B enableCommonParam(boolean enable) {
        enableCommonParam = enable;
        return self();
    }

    public boolean enableCommonParam() {
        return enableCommonParam;
    }

    public B allowResponseNull(boolean allow) {
        allowResponseNull = allow;
        return self();
    }

    public B timeoutConnSecond(int second) {
        connSecond = second;
        return self();
    }

    public B timeoutReadSecond(int second) {
        readSecond = second;
        return self();
    }

    public B timeoutWriteSecond(int second) {
        writeSecond = second;
        return self();
    }

    public NetResponse<String, B> string() {
        return execute(KIND_STRING, null);
    }

    public void string(NetCallback callback) {
        enqueue(KIND_STRING, null, callback);
    }

    public NetResponse<JSONObject, B> json() {
        return execute(KIND_JSON, null);
    }

    public void json(NetCallback callback) {
        enqueue(KIND_JSON, null, callback);
    }

    public NetResponse<JSONArray, B> jsonArray() {
        return execute(KIND_JSON_ARRAY, null);
    }

    public void jsonArray(NetCallback callback) {
        enqueue(KIND_JSON_ARRAY, null, callback);
    }

    /** The raw response, its body left open for the caller to read and close. */
    public NetResponse<Response, B> response() {
        return execute(KIND_RESPONSE, null);
    }

    public void response(NetCallback callback) {
        enqueue(KIND_RESPONSE, null, callback);
    }

    protected <T> NetResponse<T, B> execute(int kind, File target) {
        NetResponse<T, B> result = new NetResponse<>(self());
        Call call;
        try {
            call = newCall(null);
        } catch (Exception e) {
            return preRequestError(result, e);
        }
        try {
            read(kind, target, call.execute(), result, null);
        } catch (IOException e) {
            ioError(result, e);
        }
        return result;
    }

    protected void enqueue(final int kind, final File target, final NetCallback callback) {
        final NetResponse<Object, B> result = new NetResponse<>(self());
        post(new Runnable() {
            @Override
            public void run() {
                callback.onNetStart(NetBuilder.this);
            }
        });
        Call call;
        try {
            call = newCall(callback);
        } catch (Exception e) {
            deliver(preRequestError(result, e), callback);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(ioError(result, e), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    read(kind, target, response, result, callback);
                } catch (IOException e) {
                    ioError(result, e);
                }
                deliver(result, callback);
            }
        });
    }

    private void deliver(final NetResponse<?, B> result, final NetCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    callback.onNetSuccess(NetBuilder.this, result);
                } else {
                    callback.onNetError(NetBuilder.this, result);
                }
                callback.onNetEnd(NetBuilder.this);
            }
        });
    }

    protected void progress(final NetCallback callback, final long current, final long total) {
        if (callback == null) {
            return;
        }
        final float fraction = total > 0 ? (float) current / total : 0f;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onNetProgress(NetBuilder.this, fraction, current, total);
            }
        });
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    private Call newCall(NetCallback callback) throws IOException {
        NetClient netClient = NetClient.getInstance();
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            urlBuilder.setQueryParameter(e.getKey(), e.getValue());
        }
        if (enableCommonParam) {
            for (Map.Entry<String, String> e : netClient.commonParams().entrySet()) {
                if (parsed.queryParameter(e.getKey()) == null && !urlParams.containsKey(e.getKey())) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        RequestBody body = body(callback);
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        if (enableCommonHeader) {
            for (Map.Entry<String, String> e : netClient.commonHeaders().entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    request.header(e.getKey(), e.getValue());
                }
            }
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        if (tag != null) {
            request.tag(tag);
        }
        request.method(method(), body);

        OkHttpClient client = netClient.okHttpClient();
        if (connSecond > 0 || readSecond > 0 || writeSecond > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connSecond > 0) b.connectTimeout(connSecond, TimeUnit.SECONDS);
            if (readSecond > 0) b.readTimeout(readSecond, TimeUnit.SECONDS);
            if (writeSecond > 0) b.writeTimeout(writeSecond, TimeUnit.SECONDS);
            client = b.build();
        }
        return client.newCall(request.build());
    }

    @SuppressWarnings("unchecked")
    private <T> void read(int kind, File target, Response response, NetResponse<T, B> result,
                          NetCallback callback) throws IOException {
        result.httpCode = response.code();
        result.httpMessage = response.message();
        Map<String, String> headerMap = new LinkedHashMap<>();
        for (String name : response.headers().names()) {
            headerMap.put(name, response.header(name));
        }
        result.headers = headerMap;
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            result.httpBody = body == null ? null : body.string();
            response.close();
            result.code = NetResponse.CODE_HTTP_CODE;
            result.message = response.message();
            return;
        }
        if (kind == KIND_RESPONSE) {
            result.data = (T) response;
            result.code = NetResponse.CODE_SUCCESS;
            return;
        }
        if (kind == KIND_FILE) {
            try {
                writeFile(body, target, callback);
            } finally {
                response.close();
            }
            result.data = (T) target;
            result.code = NetResponse.CODE_SUCCESS;
            return;
        }
        String text = body == null ? "" : body.string();
        response.close();
        result.httpBody = text;
        if (text.isEmpty()) {
            if (allowResponseNull) {
                result.code = NetResponse.CODE_SUCCESS;
            } else {
                result.code = NetResponse.CODE_PARSE_BODY;
                result.message = "empty body";
            }
            return;
        }
        try {
            if (kind == KIND_JSON) {
                result.data = (T) new JSONObject(text);
            } else if (kind == KIND_JSON_ARRAY) {
                result.data = (T) new JSONArray(text);
            } else {
                result.data = (T) text;
            }
            result.code = NetResponse.CODE_SUCCESS;
        } catch (JSONException e) {
            result.code = NetResponse.CODE_PARSE_BODY;
            result.message = e.getMessage();
            result.error = e;
        }
    }

    private void writeFile(ResponseBody body, File target, NetCallback callback) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = body == null ? -1 : body.contentLength();
        long done = 0;
        try (InputStream in = body == null ? new java.io.ByteArrayInputStream(new byte[0]) : body.byteStream();
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                progress(callback, done, total);
            }
        }
    }

    private static <T, R extends NetBuilder> NetResponse<T, R> ioError(NetResponse<T, R> result, IOException e) {
        result.code = NetResponse.CODE_IO_EXCEPTION;
        result.message = e.toString();
        result.error = e;
        return result;
    }

    private static <T, R extends NetBuilder> NetResponse<T, R> preRequestError(NetResponse<T, R> result, Exception e) {
        result.code = NetResponse.CODE_PRE_REQUEST;
        result.message = e.toString();
        result.error = e;
        return result;
    }
}
