/*
 * Sends a blocking HTTP POST through the OkHttpClient from NetManager.INSTANCE. buildRequest takes
 * the url, tag and headers inherited from BaseRequest. buildBody then picks a JSON body or a form
 * body from content and params. send runs the call on the calling thread and maps every outcome to
 * a NetworkResponse, the same way GetRequest does.
 */
package i.g.a.c.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import i.g.a.c.net.BaseRequest;
import i.g.a.c.net.NetworkResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络post请求实现
 */
public class PostRequest extends BaseRequest<PostRequest> {

    /**
     * Every JSON body gets this UTF-8 JSON media type, whether or not the request's Content-Type
     * header asked for JSON.
     */
    private final MediaType jsonType = MediaType.parse("application/json;charset=utf-8");
    private OkHttpClient client;
    private Context context;
    private Handler handler;

    public PostRequest() {
        app.net.NetManager netManager = app.net.NetManager.INSTANCE;
        client = netManager.getClient();
        context = netManager.getContext();
        handler = netManager.getMainHandler();
    }

    private Headers buildHeaders(Map<String, String> headerMap) {
        Headers.Builder builder = new Headers.Builder();
        if (headerMap == null || headerMap.isEmpty()) {
            return null;
        }
        for (String key : headerMap.keySet()) {
            builder.add(key, headerMap.get(key));
        }
        return builder.build();
    }

    private RequestBody buildBody(String jsonStr, Map<String, String> paramMap) {
        // A body is built only when there is content or at least one param; otherwise null comes
        // back and buildRequest puts an empty body in its place.
        if (!TextUtils.isEmpty(jsonStr) || (paramMap != null && !paramMap.isEmpty())) {
            try {
                // A Content-Type header that does not contain application/json is treated as none.
                String contentType = headers != null ? headers.get("Content-Type") : null;
                if (contentType != null && contentType.contains("application/json")) {
                    if (TextUtils.isEmpty(jsonStr) && paramMap != null) {
                        try {
                            // With a JSON Content-Type and no content, the params are serialized
                            // instead, so {a=1} is sent as {"a":"1"}.
                            jsonStr = new JSONObject(paramMap).toString();
                        } catch (Exception e2) {
                        }
                    }
                    return app.common.http.body.RequestBody.create(jsonType, jsonStr);
                } else {
                    // Without a JSON Content-Type header, the JSON content is sent as it is; without
                    // content, the params are sent as a form body.
                    if (!TextUtils.isEmpty(jsonStr)) {
                        return app.common.http.body.RequestBody.create(jsonType, jsonStr);
                    }
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    if (paramMap != null) {
                        for (String key : paramMap.keySet()) {
                            // Params with an empty key are skipped, and a null value becomes an
                            // empty string, so {a=null, ""=x} gives the form a=.
                            if (!TextUtils.isEmpty(key)) {
                                String value = paramMap.get(key);
                                if (value == null) value = "";
                                formBuilder.add(key, value);
                            }
                        }
                    }
                    return formBuilder.build();
                }
            } catch (Throwable e) {

            }
        }

        // A failure inside the try also ends here, so a failed body build sends an empty body
        // rather than failing the request.
        return null;
    }

    private Request buildRequest() {
        Request.Builder rb = new Request.Builder();
        // Params are never added to the URL. They travel only in the body, and only when content
        // is empty: non-empty content always wins in both branches of buildBody.
        rb.url(url);
        if (tag != null)
            rb.tag(tag);
        if (this.headers != null && !this.headers.isEmpty()) {
            Headers headers = buildHeaders(this.headers);
            if (headers != null) {
                rb.headers(headers);
            }
        }
        RequestBody body = buildBody(content, params);
        // No content and no params gives no body: OkHttp needs an empty one for a POST.
        rb.post(body != null ? body : RequestBody.create(null, new byte[0]));
        return rb.build();
    }


    public NetworkResponse<String> send() {
        Request request = buildRequest();
        Response raw = null;
        try {
            raw = client.newCall(request).execute();
            if (raw == null) {
                return NetworkResponse.error(this, -1, "", null);
            }
            if (!raw.isSuccessful()) {
                // A non-2xx status becomes an error response with the HTTP code and reason phrase
                // and no body.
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
