/*
 * Relays SDK trace-request events to an app NetListener whose payload is the raw OkHttp Response.
 * The on* overrides cast the generic builder to OkTraceBuilder and delegate to notify methods.
 * These run base handling first, then report to the listener with the owner's self and client,
 * wrapping results through HttpClientImpl.rawResultOf. There is no progress override, so progress
 * events get only the base NetCallback handling.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;

import app.net.request.NetListener;

public class TraceCallback extends NetCallback {
    public final OkRequest owner;
    public final NetListener listener;

    public TraceCallback(OkRequest owner, NetListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void notifyStart(OkTraceBuilder builder) {
        // super is called rather than the override, since the override delegates here and would
        // recurse.
        super.onNetStart(builder);
        if (listener != null)
            listener.onNetStart(owner.self);
    }

    public void notifyError(OkTraceBuilder builder, NetResponse<Response, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        // Error and success both go through rawResultOf, so the listener receives the same wrapped
        // form either way.
        if (listener != null)
            listener.onNetError(owner.self, HttpClientImpl.rawResultOf(owner.client, owner.self, response));
    }

    public void notifyEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null)
            listener.onNetEnd(owner.self);
    }

    public void notifySuccess(OkTraceBuilder builder, NetResponse<Response, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null)
            listener.onNetSuccess(owner.self, HttpClientImpl.rawResultOf(owner.client, owner.self, response));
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
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkTraceBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkTraceBuilder) builder, response);
    }
}
