/*
 * Runnable that parses the response body as JSON and reports success with the parsed object; if
 * parsing throws JSONException it reports failure instead, passing null data and the raw OkHttp
 * response to HttpClient.notifyFailure. All inputs are fixed at construction.
 */
package i.g.a.c.callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseFallbackTask implements Runnable {
    public final StringResponseHandler handler;
    public final String json;
    public final Response response;

    public JsonParseFallbackTask(StringResponseHandler handler, String json, Response response) {
        this.handler = handler;
        this.json = json;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            HttpClient.notifySuccess(handler.key, handler.callback, jsonObject);
        } catch (JSONException e) {
            HttpClient.notifyFailure(handler.key, handler.callback, null, response);
        }
    }
}
