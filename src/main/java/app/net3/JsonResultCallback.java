/*
 * Connects a GET request with a JSON object body to an app NetListener, and inspects the body's
 * contents. Start, progress and end are forwarded directly. Success and error are passed to
 * HttpClientImpl's JSON handlers, which read the body's "message" and "data" fields and decide
 * which listener method to call, so a transport success can still reach the listener as an error.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;

import org.json.JSONObject;

public class JsonResultCallback extends NetCallback {

    public final GetRequest getRequest;
    /**
     * Null is allowed: the JSON handlers return early when the listener is null, and the direct
     * forwards check it too.
     */
    public final NetListener callback;

    public JsonResultCallback(GetRequest getRequest, NetListener callback) {
        this.getRequest = getRequest;
        this.callback = callback;
    }

    public void notifyStart(OkGetBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) callback.onNetStart(getRequest.self);
    }

    public void notifyProgress(OkGetBuilder builder, float progress, float current, float total) {
        super.onNetProgress(builder, progress, current, total);
        if (callback != null) callback.onNetProgress(getRequest.self, progress, current, total);
    }

    public void notifyError(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
        super.onNetError(builder, response);
        // No null check here, since handleJsonError itself returns when the listener is null.
        HttpClientImpl.handleJsonErrorOf(getRequest.httpClient, getRequest.self,response,callback);
    }

    public void notifyEnd(OkGetBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) callback.onNetEnd(getRequest.self);
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        // A reply whose "message" is not "success" reaches the listener's onNetError, not
        // onNetSuccess.
        HttpClientImpl.handleJsonResponseOf(getRequest.httpClient, getRequest.self,response,callback);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast to OkGetBuilder limits this callback to GET requests; any other builder throws
        // ClassCastException.
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkGetBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float current, float total) {
        notifyProgress((OkGetBuilder) builder, progress, current, total);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkGetBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkGetBuilder) builder, response);
    }
}
