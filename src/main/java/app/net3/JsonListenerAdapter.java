/*
 * Adapts a POST request's NetListener events to a JsonCallback. Failures become an error code plus
 * a message, and successes become the nested data object of the JSON body.
 */
package app.net3;

import app.net.request.JsonCallback;
import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.request.PostRequest;
import app.net.response.NetResponse2;

import org.json.JSONObject;

public class JsonListenerAdapter extends NetListener {
    public final PostRequestBuilder postBuilder;
    public final JsonCallback callback;

    public JsonListenerAdapter(PostRequestBuilder postBuilder, JsonCallback callback) {
        this.postBuilder = postBuilder;
        this.callback = callback;
    }

    public void dispatchError(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
        super.onNetError(request, response);
        if (callback != null) {
            // The failure path forwards the error code along with the response's getMessage
            // value.
            callback.onFailure(response.getErrorCode(), response.getMessage());
        }
    }

    public void dispatchSuccess(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
        super.onNetSuccess(request, response);
        // For a body such as {"code":0,"data":{"id":1}}, the callback receives {"id":1}. If data
        // is absent or not an object, optJSONObject yields null. response.data must be non-null
        // whenever a callback is set.
        JSONObject json = response.data;
        if (callback != null) {
            final JSONObject object = json.optJSONObject("data");
            callback.onSuccess(object);
        }
    }

    @Override
    public void onNetError(NetRequest request, NetResponse2 response) {
        // Only error and success are overridden here; start, progress and end fall through to
        // NetListener unchanged.
        dispatchError(((PostRequest) request), response);
    }

    @Override
    public void onNetSuccess(NetRequest request, NetResponse2 response) {
        dispatchSuccess(((PostRequest) request), response);
    }
}
