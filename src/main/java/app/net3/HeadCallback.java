/*
 * Relays each lifecycle event of a HEAD-style call from the network layer to an app-level
 * NetListener. Every on* override casts the builder to OkHeadBuilder and calls the matching
 * notify* method. That method runs the base NetCallback handler first and then, if a listener was
 * supplied, reports the event against owner.request. Only start, error, end and success are
 * relayed. Success and error pass the raw okhttp Response to HttpClientImpl.rawResultOf, bound to
 * owner.client and owner.request.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;

import app.net.request.NetListener;

public class HeadCallback extends NetCallback {
    /**
     * Supplies both the request named in every listener call and the client used to build results.
     */
    final HeadRequest owner;
    final NetListener listener;

    HeadCallback(HeadRequest owner, NetListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // The network layer must pass an OkHeadBuilder here; any other builder makes this cast
        // throw.
        notifyStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkHeadBuilder) builder, response);
    }

    public void notifyEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        // With a null listener, each notify* method does only the base call.
        if (this.listener != null) {
            this.listener.onNetEnd(this.owner.request);
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.listener != null) {
            this.listener.onNetSuccess(this.owner.request, HttpClientImpl.rawResultOf(this.owner.client, this.owner.request, response));
        }
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (this.listener != null) {
            this.listener.onNetError(this.owner.request, HttpClientImpl.rawResultOf(this.owner.client, this.owner.request, response));
        }
    }

    public void notifyStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (this.listener != null) {
            this.listener.onNetStart(this.owner.request);
        }
    }
}
