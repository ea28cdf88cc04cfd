/*
 * Adapts a JSONObject NetListener into a simpler JsonCallback. Failures become an error code and
 * message, and successes pass on only the "data" member of the response JSON. Both paths run the
 * base NetListener handling first.
 */
package app.net3;

import app.net.request.TraceRequest;
import app.net.request.JsonCallback;
import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.response.NetResponse2;

import org.json.JSONObject;

public class JsonCallbackAdapter extends NetListener {

    public final OkRequest self;
    public final JsonCallback callback;

    public JsonCallbackAdapter(OkRequest self, JsonCallback callback) {
        this.self = self;
        this.callback = callback;
    }

    @Override
    public void onNetError(NetRequest head, NetResponse2 response) {
        // A request that is not a TraceRequest makes this cast throw ClassCastException.
        notifyError((TraceRequest) head, response);
    }

    @Override
    public void onNetSuccess(NetRequest head, NetResponse2 response) {
        notifySuccess((TraceRequest) head, response);
    }

    public void notifyError(TraceRequest head, NetResponse2<JSONObject, TraceRequest> response) {
        super.onNetError(head, response);
        JsonCallback callback = this.callback;
        if (callback != null) {
            // The code and message come from the converted response, not from any HTTP status read
            // here.
            int errCode = response.getErrorCode();
            callback.onFailure(errCode, response.getMessage());
        }
    }

    public void notifySuccess(TraceRequest head, NetResponse2<JSONObject, TraceRequest> response) {
        super.onNetSuccess(head, response);
        JSONObject json = response.data;
        if (callback != null) {
            // optJSONObject gives null when "data" is missing or not an object. For a body
            // {"data":{"id":1}} the callback gets {"id":1}, while for {"data":[1]} or {} it gets
            // null.
            JSONObject data = json.optJSONObject("data");
            callback.onSuccess(data);
        }
    }
}
