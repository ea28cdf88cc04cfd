/*
 * Runnable that parses the body as JSON and reports success with the result; on JSONException it
 * still calls HttpClient.notifySuccess, passing null data, instead of reporting a failure.
 */
package i.g.a.c.callback;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseTask implements Runnable {
    public final JsonResponseHandler handler;
    public final String json;

    public JsonParseTask(JsonResponseHandler handler, String json) {
        this.handler = handler;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            HttpClient.notifySuccess(handler.key, handler.callback, jsonObject);
        } catch (JSONException e) {
            HttpClient.notifySuccess(handler.key, handler.callback, null);
        }
    }
}
