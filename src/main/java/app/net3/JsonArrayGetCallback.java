/*
 * Connects a GET request with a JSON array body to an app NetListener. Each library lifecycle
 * event (start, progress, success, error, end) is cast to a GET builder, passed to the base class,
 * then sent on to the listener with the wrapping request and, for success or error, a NetResponse2
 * built by HttpClientImpl.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;

import org.json.JSONArray;

public class JsonArrayGetCallback extends NetCallback {

    /**
     * Supplies the app-level request (self) sent to the listener and the client used to build
     * results.
     */
    public final GetRequest getRequest;
    /**
     * May be null, in which case the base class still gets each event but nothing is forwarded.
     */
    public final NetListener callback;

    public JsonArrayGetCallback(GetRequest getRequest, NetListener callback) {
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

    public void notifyError(OkGetBuilder builder, NetResponse<JSONArray, OkGetBuilder> response) {
        super.onNetError(builder, response);
        // No check of the JSON array here: the library decides between error and success, and both
        // paths use the same conversion.
        if (callback != null) callback.onNetError(getRequest.self,
                HttpClientImpl.buildResultOf(getRequest.httpClient,getRequest.self,response));
    }

    public void notifyEnd(OkGetBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) callback.onNetEnd(getRequest.self);
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<JSONArray, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) callback.onNetSuccess(getRequest.self,
                HttpClientImpl.buildResultOf(getRequest.httpClient,getRequest.self,response));
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast throws ClassCastException if a builder other than OkGetBuilder arrives, so this
        // callback can only be attached to GET requests.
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
