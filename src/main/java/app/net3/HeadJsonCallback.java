/*
 * Bridges an SDK HEAD-request builder's callbacks to an app-level NetListener for a JSON-object
 * body. The SDK calls the overridden on* methods with a generic NetBuilder. Each one casts it to
 * OkHeadBuilder and forwards to the matching notify method, which runs the base NetCallback
 * handling and then reports to the listener using the owner's request field rather than the SDK
 * builder. Success and error payloads are handed to HttpClientImpl helpers together with the
 * listener instead of being wrapped here.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;

import org.json.JSONObject;

public class HeadJsonCallback extends NetCallback {
    public final NetListener listener;
    public final HeadRequest owner;

    public HeadJsonCallback(HeadRequest owner, NetListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Calls super.onNetStart rather than the override, because the override delegates back here
     * and a plain call would recurse without end; every notify method follows the same pattern.
     */
    public void notifyStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (listener != null)
            listener.onNetStart(owner.request);
    }

    public void notifyProgress(OkHeadBuilder builder, float percent, float current, float total) {
        super.onNetProgress(builder, percent, current, total);
        if (listener != null)
            listener.onNetProgress(owner.request, percent, current, total);
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        // Unlike the start, progress and end paths, no null check is made on the listener before
        // this call, so the listener is passed on as it is.
        HttpClientImpl.handleJsonErrorOf(owner.client, owner.request, response, listener);
    }

    public void notifyEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null)
            listener.onNetEnd(owner.request);
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        HttpClientImpl.handleJsonResponseOf(owner.client, owner.request, response, listener);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast throws ClassCastException if the SDK delivers any builder other than an
        // OkHeadBuilder.
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float current, float total) {
        notifyProgress((OkHeadBuilder) builder, percent, current, total);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkHeadBuilder) builder, response);
    }
}
