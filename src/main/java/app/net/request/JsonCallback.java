/*
 * Plain callback that receives a parsed JSON object on success, or an integer code with an error
 * message on failure.
 */
package app.net.request;

import org.json.JSONObject;

public abstract class JsonCallback {
    public abstract void onSuccess(JSONObject json);
    public abstract void onFailure(int code, String errMsg);
}
