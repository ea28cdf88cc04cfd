/*
 * Connects a GET request with a text body to an app NetListener. Each library event is cast to a
 * GET builder, passed to the base class, then forwarded with the wrapping request. Success and
 * error results are converted unchanged through HttpClientImpl.buildResultOf, so the string body
 * is not parsed.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;

public class StringGetCallback extends NetCallback {

    public final GetRequest getRequest;
    /**
     * Optional listener; when null, each event stops after the base class call.
     */
    public final NetListener callback;

    public StringGetCallback(GetRequest getRequest, NetListener callback) {
        this.getRequest = getRequest;
        this.callback = callback;
    }

    public void notifyStart(OkGetBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) callback.onNetStart(getRequest.self);
    }

    public void notifyProgress(OkGetBuilder builder, float progress, float current, float total) {
        super.onNetProgress(builder, progress, current, total);
        // Progress values are forwarded exactly as the library reports them.
        if (callback != null) callback.onNetProgress(getRequest.self, progress, current, total);
    }

    public void notifyError(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
        super.onNetError(builder, response);
        // Error and success use the same conversion, so the listener tells them apart only by
        // which method is called.
        if (callback != null) callback.onNetError(getRequest.self,
                HttpClientImpl.buildResultOf(getRequest.httpClient,getRequest.self,response));
    }

    public void notifyEnd(OkGetBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) callback.onNetEnd(getRequest.self);
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        // The body string is stored unchanged in the NetResponse2 data field.
        if (callback != null) callback.onNetSuccess(getRequest.self,
                HttpClientImpl.buildResultOf(getRequest.httpClient,getRequest.self,response));
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // Each override narrows the builder to OkGetBuilder; a builder of another type throws
        // ClassCastException before the base class is notified.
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
