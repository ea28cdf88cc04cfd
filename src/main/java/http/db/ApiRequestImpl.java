/*
 * Holds the settings of one HTTP call and turns them into an OkHttp Request in one of three
 * shapes: a form POST, a JSON POST, or a GET with a query string. Sending is handed to the
 * HttpManager singleton. enqueue() goes through the GET builder, while execute() picks the JSON or
 * form POST builder from its flag. The two POST builders tag the request with this object, so
 * BaseCallback can recover it when the response arrives.
 */
package http.db;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ApiRequestImpl implements ResponseInfo {

    /**
     * 回调
     */
    private BaseCallback callback;
    /**
     * 带Form表单的请求
     */
    private Map<String, String> formParams;

    /**
     * 请求头
     */
    private Map<String, String> headers;
    /**
     * url
     */
    private String url;

    /**
     * 请求json body
     */
    private JSONObject jsonBody;
    /**
     * 查询参数
     */
    private Map<String, String> queryParams;

    /**
     * 封装请求体
     */
    public Request buildFormRequest() {
        // A null formParams still produces an empty form body, so a POST with no fields is sent
        // rather than failing.
        FormBody.Builder builder = new FormBody.Builder();
        if (formParams != null) {
            for (String key : formParams.keySet()) {
                String value = formParams.get(key);
                builder.add(key, value);
            }
        }
        FormBody formBody = builder.build();
        // tag(this) lets BaseCallback.findRequest map the response back to this object. A null or
        // malformed url makes Request.Builder throw at this point.
        Request.Builder requestBuilder = new Request.Builder().url(url).post(formBody).tag(this);
        // Headers are applied the same way in all three builders, and a null or empty map adds
        // none.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return requestBuilder.build();
    }

    @Override
    public Request buildJsonRequest() {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // A null jsonBody sends an empty string with the JSON media type instead of throwing.
        RequestBody body = RequestBody.create(JSON, jsonBody != null ? jsonBody.toString() : "");

        Request.Builder requestBuilder = new Request.Builder().url(url).post(body).tag(this);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return requestBuilder.build();
    }

    /**
     * 创建包含查询字符串的请求
     */
    public Request buildGetRequest() {
        // HttpUrl.parse returns null for a url it cannot parse, so newBuilder then throws. The url
        // must be an absolute http or https address.
        HttpUrl parseUrl = HttpUrl.parse(this.url);
        HttpUrl.Builder builder = parseUrl.newBuilder();
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                // Parameters are appended after any query string already in url, so existing
                // parameters are kept, and OkHttp encodes each key and value.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // No tag is set here, so BaseCallback.findRequest yields null for responses to GET
        // requests.
        Request.Builder requestBuilder = new Request.Builder().url(builder.build());
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return requestBuilder.build();
    }

    @Override
    public BaseCallback getCallback() {
        return callback;
    }


    @Override
    public void enqueue() {
        // HttpManager.enqueue always builds the GET shape, so any form or JSON fields set on this
        // object are ignored on this path.
        HttpManager.getInstance().enqueue(this);
    }

    private Call call;

    @Override
    public Call getCall() {
        return call;
    }

    @Override
    public void setFormParams(Map<String, String> formParams) {
        this.formParams = formParams;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void setCallback(BaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public void execute(boolean swipe, boolean jsonBody) {
        HttpManager.getInstance().execute(this, swipe, jsonBody);
    }

    @Override
    public void executeSync(boolean swipe) {
        // Always sends a form POST. Whether it blocks depends on swipe, so it runs asynchronously
        // when swipe is false.
        execute(swipe, false);
    }

    @Override
    public void setJsonBody(JSONObject jsonBody) {
        this.jsonBody = jsonBody;
    }
}
