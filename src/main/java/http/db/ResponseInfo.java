/*
 * Contract for one request that is shared by the builder, HttpManager and callbacks: setters fill
 * it, the build methods produce OkHttp requests, and enqueue or execute send it.
 */
package http.db;

import java.util.Map;

import org.json.JSONObject;

public interface ResponseInfo {
    okhttp3.Request buildFormRequest();

    void setUrl(String enroll_url);

    void setQueryParams(Map<String, String> queryParams);

    void setJsonBody(JSONObject jsonBody);

    void executeSync(boolean swipe);

    void execute(boolean swipe, boolean jsonBody);

    okhttp3.Request buildJsonRequest();

    void setCallback(BaseCallback baseCallback);

    void setHeaders(Map<String, String> headers);

    okhttp3.Request buildGetRequest();

    void setFormParams(Map<String, String> formParams);

    BaseCallback getCallback();

    void enqueue();

    okhttp3.Call getCall();
}
