package i.g.a.c.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import i.d.p.c.e.c0;
import i.d.p.c.e.v;
import i.d.p.c.e.y;
import i.d.p.c.e.z;
import app.http.BaseRequest;
import app.http.NetworkResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络post请求实现
 */
public class PostRequest extends BaseRequest<PostRequest> {

    /**
     * This media type is used for every JSON body.
     */
    private final y jsonType = y.a("application/json;charset=utf-8");
    private z client;
    private Context context;
    private Handler handler;

    public PostRequest() {
        i.d.p.c.b netManager = i.d.p.c.b.a;
        client = netManager.a();
        context = netManager.getContext();
        handler = netManager.d();
    }

    private Headers buildHeaders(Map<String, String> headerMap) {
        Headers.Builder headerB = new Headers.Builder();
        if (headerMap == null || headerMap.isEmpty()) {
            return null;
        }
        for (String key : headerMap.keySet()) {
            headerB.add(key, headerMap.get(key));
        }
        return headerB.build();
    }

    /**
     * Returns null when there is neither JSON content nor any params.
     */
    private c0 buildBody(String jsonStr, Map<String, String> paramMap) {
        if (!TextUtils.isEmpty(jsonStr) || (paramMap != null && !paramMap.isEmpty())) {
            try {
                // When a Content-Type header exists but does not contain application/json, no body
                // is built and the method returns null.
                if (headerMap != null && headerMap.containsKey("Content-Type")) {
                    String contentType = headerMap.get("Content-Type");
                    if (contentType != null && contentType.contains("application/json")) {
                        // When the header asks for JSON but there is no JSON string, the params
                        // are serialised as the JSON body instead.
                        if (TextUtils.isEmpty(jsonStr) && paramMap != null) {
                            try {
                                jsonStr = new JSONObject(paramMap).toString();
                            } catch (Exception e2) {
                            }
                        }
                        return c0.b(jsonType, jsonStr);
                    }
                } else {
                    // Without a Content-Type header, only the params are sent, as a form body, and
                    // any JSON content is ignored.
                    v.a_2 formBuilder = new v.a_2();
                    if (paramMap != null) {
                        for (String key : paramMap.keySet()) {
                            // Empty keys are skipped, and null values are sent as empty strings.
                            if (!TextUtils.isEmpty(key)) {
                                String value = paramMap.get(key);
                                if (value == null) value = "";
                                formBuilder.a(key, value);
                            }
                        }
                    }
                    return formBuilder.b();
                }
            } catch (Throwable e) {

            }
        }

        return null;
    }

    private Request buildRequest() {
        Request.Builder rb = new Request.Builder();
        rb.url(url);
        if (tag != null)
            rb.c(tag);
        if (headerMap != null && !headerMap.isEmpty()) {
            Headers headers = buildHeaders(headerMap);
            if (headers != null) {
                rb.headers(headers);
            }
        }
        c0 body = buildBody(content, params);
        // The body may be null, for example when there are no params or the content type is not
        // JSON.
        rb.g(body);
        return rb.build();
    }


    public NetworkResponse<String> send() {
        Request request = buildRequest();
        Response raw = null;
        try {
            raw = client.h(request).a();
            if (raw == null) {
                return NetworkResponse.failure(this, -1, "", null);
            }
            if (!raw.isSuccessful()) {
                return NetworkResponse.failure(this, raw.code(), raw.message(), null);
            }
            int code = raw.code();
            String message = raw.message();
            String responseStr = ResponseUtils2.readBody(raw.body());
            return NetworkResponse.success(this, responseStr).setCode(code).setMessage(message).setHeaders(ResponseUtils2.headersToMap(raw));
        } catch (Throwable e) {
            return NetworkResponse.failure(this, -1, "known:" + e.toString(), e);
        } finally {
            // The response body is always closed once a response exists, whatever the outcome.
            if (raw != null) {
                try {
                    raw.body().close();
                } catch (Throwable e) {

                }
            }
        }
    }
}
