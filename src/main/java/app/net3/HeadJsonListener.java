/*
 * Adapts a NetListener for JSON-object results to a simpler JsonCallback that receives only an
 * error code and message, or a data object. The overridden listener methods cast the request to
 * the base app.net.request.HeadRequest and forward to notify methods, which run base handling
 * first.
 */
package app.net3;

import app.net.request.JsonCallback;
import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.response.NetResponse2;

import org.json.JSONObject;

public class HeadJsonListener extends NetListener {
    public final HeadRequest owner;
    public final JsonCallback callback;

    public HeadJsonListener(HeadRequest owner, JsonCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void notifyError(app.net.request.HeadRequest request, NetResponse2<JSONObject, app.net.request.HeadRequest> response) {
        super.onNetError(request, response);
        if (callback != null)
            callback.onFailure(response.getErrorCode(), response.getMessage());
    }

    public void notifySuccess(app.net.request.HeadRequest request, NetResponse2<JSONObject, app.net.request.HeadRequest> response) {
        super.onNetSuccess(request, response);
        // optJSONObject yields null when "data" is missing or is not a JSON object, so the
        // callback can receive null on success.
        JSONObject json = response.data;
        // Only the "data" object of the body is handed on
        if (callback != null)
            callback.onSuccess(json.optJSONObject("data"));
    }

    @Override
    public void onNetError(NetRequest request, NetResponse2 response) {
        // A request that is not an app.net.request.HeadRequest makes this cast throw
        // ClassCastException.
        notifyError((app.net.request.HeadRequest) request, response);
    }

    @Override
    public void onNetSuccess(NetRequest request, NetResponse2 response) {
        notifySuccess((app.net.request.HeadRequest) request, response);
    }
}
