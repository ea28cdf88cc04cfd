package app.response;

import org.json.JSONObject;

/**
 * The outcome of one passport call: whether it succeeded, which API it was, the raw result, and
 * for a failure the retry count and the request's cache key.
 */
public class BaseItem {
    public boolean success;
    public final int api;
    public JSONObject result;
    public int retryCount;
    public String key;

    public BaseItem(boolean success, int api) {
        this.success = success;
        this.api = api;
    }
}
