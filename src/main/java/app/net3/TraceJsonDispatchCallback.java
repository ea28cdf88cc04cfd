/*
 * Connects trace-builder events to an app NetListener for JSON-object results. Success and error
 * outcomes go to HttpClientImpl's JSON handlers instead of straight to the listener. Start,
 * progress and end are reported to the listener, when present, after base NetCallback handling,
 * with the owner's self as the request. The on* overrides only cast the generic builder to
 * OkTraceBuilder and pick the matching notify method.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;

import org.json.JSONObject;

public class TraceJsonDispatchCallback extends NetCallback {
    public final NetListener listener;
    public final OkRequest owner;

    public TraceJsonDispatchCallback(OkRequest owner, NetListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void notifyStart(OkTraceBuilder builder) {
        // Calls the superclass method directly, since calling the override would loop back here.
        super.onNetStart(builder);
        if (listener != null)
            listener.onNetStart(owner.self);
    }

    public void notifyProgress(OkTraceBuilder builder, float percent, float current, float total) {
        super.onNetProgress(builder, percent, current, total);
        if (listener != null)
            listener.onNetProgress(owner.self, percent, current, total);
    }

    public void notifyError(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        // Unlike the start, progress and end paths, no listener null check is made before this
        // call; the listener, the owner's client and its self are all passed through as they are.
        HttpClientImpl.handleJsonErrorOf(owner.client, owner.self, response, listener);
    }

    public void notifyEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null)
            listener.onNetEnd(owner.self);
    }

    public void notifySuccess(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        HttpClientImpl.handleJsonResponseOf(owner.client, owner.self, response, listener);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float current, float total) {
        notifyProgress((OkTraceBuilder) builder, percent, current, total);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkTraceBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkTraceBuilder) builder, response);
    }
}
