/*
 * Turns NetListener results for a GET request into the simpler JsonCallback calls: failure becomes
 * onFailure with the result's error code and message, and success hands over only the "data"
 * object of the reply body.
 */
package app.net3;

import app.net.request.JsonCallback;
import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.response.NetResponse2;

import org.json.JSONObject;

public class JsonResultAdapter extends NetListener {

    public final GetRequest getRequest;
    public final JsonCallback callback;

    public JsonResultAdapter(GetRequest getRequest, JsonCallback callback) {
        this.getRequest = getRequest;
        this.callback = callback;
    }

    public void notifyError(app.net.request.GetRequest request, NetResponse2<JSONObject, app.net.request.GetRequest> response) {
        super.onNetError(request, response);
        // The base class is notified even when no JsonCallback was given.
        if (callback != null) callback.onFailure(response.getErrorCode(),response.getMessage());
    }

    public void notifySuccess(app.net.request.GetRequest request, NetResponse2<JSONObject, app.net.request.GetRequest> response) {
        super.onNetSuccess(request, response);
        JSONObject source = response.data;
        if (callback != null) {
            // optJSONObject returns null when "data" is absent or not an object, so onSuccess can
            // get null.
            JSONObject data = source.optJSONObject("data");
            callback.onSuccess(data);
        }
    }

    @Override
    public void onNetError(NetRequest request, NetResponse2 response) {
        // Casts to the app GetRequest type; a listener used with another request type fails here
        // with ClassCastException.
        notifyError((app.net.request.GetRequest) request, response);
    }

    @Override
    public void onNetSuccess(NetRequest request, NetResponse2 response) {
        notifySuccess((app.net.request.GetRequest) request, response);
    }
}
