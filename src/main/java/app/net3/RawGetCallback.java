/*
 * Connects a GET request whose result is the raw OkHttp Response to an app NetListener. Events are
 * cast to a GET builder, passed to the base class, and forwarded with the wrapping request.
 * Results are wrapped in a ResponseBodyStream by HttpClientImpl.rawResultOf. Progress is not
 * overridden, so it stays with the base class and is never forwarded.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;

import app.net.request.NetListener;

public class RawGetCallback extends NetCallback {

    public final GetRequest getRequest;
    /**
     * Optional listener; with null, only the base class sees each event.
     */
    public final NetListener callback;

    public RawGetCallback(GetRequest getRequest, NetListener callback) {
        this.getRequest = getRequest;
        this.callback = callback;
    }

    public void notifyStart(OkGetBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) callback.onNetStart(getRequest.self);
    }

    public void notifyError(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
        super.onNetError(builder, response);
        // Errors are wrapped in a ResponseBodyStream too, so the listener can read whatever body
        // the error response carries.
        if (callback != null) callback.onNetError(getRequest.self,
                HttpClientImpl.rawResultOf(getRequest.httpClient,getRequest.self,response));
    }

    public void notifyEnd(OkGetBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) callback.onNetEnd(getRequest.self);
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        // The listener receives a stream wrapper rather than a parsed body, and reading it is left
        // to the listener.
        if (callback != null) callback.onNetSuccess(getRequest.self,
                HttpClientImpl.rawResultOf(getRequest.httpClient,getRequest.self,response));
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast to OkGetBuilder ties this callback to GET requests; any other builder throws
        // ClassCastException.
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkGetBuilder) builder, response);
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
