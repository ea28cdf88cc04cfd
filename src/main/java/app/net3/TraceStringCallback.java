/*
 * Relays trace-builder events to an app NetListener whose payload is the body as a String. The
 * overridden on* methods cast the generic builder to OkTraceBuilder and forward to notify methods.
 * Each runs base NetCallback handling and then, if a listener is set, calls it with the owner's
 * self request. Error and success responses are wrapped by HttpClientImpl.buildResultOf with the
 * owner's client, so both outcomes reach the listener in the same wrapped form.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;

public class TraceStringCallback extends NetCallback {
    public final NetListener listener;
    public final OkRequest owner;

    public TraceStringCallback(OkRequest owner, NetListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void notifyStart(OkTraceBuilder builder) {
        // super is required: onNetStart is overridden to call this method, so a call without super
        // would recurse.
        super.onNetStart(builder);
        if (listener != null)
            listener.onNetStart(owner.self);
    }

    public void notifyProgress(OkTraceBuilder builder, float percent, float current, float total) {
        super.onNetProgress(builder, percent, current, total);
        if (listener != null)
            listener.onNetProgress(owner.self, percent, current, total);
    }

    /**
     * Receives the raw NetResponse from onNetError unchecked, so a payload that is not a String
     * fails only when it is later read as one.
     */
    public void notifyError(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null)
            listener.onNetError(owner.self, HttpClientImpl.buildResultOf(owner.client, owner.self, response));
    }

    public void notifyEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null)
            listener.onNetEnd(owner.self);
    }

    public void notifySuccess(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null)
            listener.onNetSuccess(owner.self, HttpClientImpl.buildResultOf(owner.client, owner.self, response));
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
        // Fails with ClassCastException for any builder that is not an OkTraceBuilder.
        notifyStart((OkTraceBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkTraceBuilder) builder, response);
    }
}
