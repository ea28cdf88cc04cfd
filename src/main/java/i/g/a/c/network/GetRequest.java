/*
 * Sends a blocking HTTP GET through the OkHttpClient taken from NetManager.INSTANCE. send builds
 * the request from the url, params, tag and headers inherited from BaseRequest, and it puts params
 * in the query string. It runs the call on the calling thread and turns every outcome into a
 * NetworkResponse instead of throwing.
 */
package i.g.a.c.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.OkHttpClient;
import i.g.a.c.net.BaseRequest;
import i.g.a.c.net.NetworkResponse;

import java.util.Map;

/**
 * 网络get请求实现
 */
public class GetRequest extends BaseRequest<GetRequest> {

    private OkHttpClient client;
    private Context context;
    private Handler handler;

    public GetRequest() {
        app.net.NetManager netManager = app.net.NetManager.INSTANCE;
        client = netManager.getClient();
        context = netManager.getContext();
        handler = netManager.getMainHandler();
    }

    private Headers buildHeaders(Map<String, String> headerMap) {
        Headers.Builder builder = new Headers.Builder();
        // A null or empty map gives null, and buildRequest then sets no headers.
        if (headerMap == null || headerMap.isEmpty()) {
            return null;
        }
        for (String key : headerMap.keySet()) {
            builder.add(key, headerMap.get(key));
        }
        return builder.build();
    }

    private String appendQuery(String url, Map<String, String> queryParam) {
        if (TextUtils.isEmpty(url) || queryParam == null || queryParam.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder(url);
        if (url.contains("?")) {
            query.append("&");
        } else {
            query.append("?");
        }
        for (String key : queryParam.keySet()) {
            query.append(key).append("=");
            query.append(queryParam.get(key)).append("&");
        }

        return query.deleteCharAt(query.length() - 1).toString();

    }

    private Request buildRequest() {
        Request.Builder rb = new Request.Builder();
        String url = appendQuery(this.url, params);
        rb.url(url);
        if (tag != null) {
            rb.tag(tag);
        }
        if (this.headers != null && !this.headers.isEmpty()) {
            Headers headers = buildHeaders(this.headers);
            if (headers != null) {
                rb.headers(headers);
            }
        }
        return rb.build();
    }


    public NetworkResponse<String> send() {
        Request request = buildRequest();
        Response raw = null;
        try {
            // execute blocks until the response arrives, so send finishes on the caller's thread.
            raw = client.newCall(request).execute();
            if (raw == null) {
                return NetworkResponse.error(this, -1, "", null);
            }
            if (!raw.isSuccessful()) {
                // A non-2xx status becomes an error response that carries the HTTP code and reason
                // phrase and has no body.
                return NetworkResponse.error(this, raw.code(), raw.message(), null);
            }
            int code = raw.code();
            String message = raw.message();
            String responseStr = ResponseUtils2.readBody(raw.body());
            return NetworkResponse.success(this, responseStr).setCode(code).setMessage(message).setHeaders(ResponseUtils2.headersToMap(raw));
        } catch (Throwable e) {
            // Any thrown exception becomes code -1, with a message that starts with "known:" and
            // the throwable attached.
            return NetworkResponse.error(this, -1, "known:" + e.toString(), e);
        } finally {
            if (raw != null) {
                try {
                    // The body is closed in every case; on success, readBody has already consumed
                    // it.
                    raw.body().close();
                } catch (Throwable e) {

                }
            }
        }
    }
}
