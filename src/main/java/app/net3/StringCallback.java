/*
 * Forwards the events of a request whose body is read as a String to an app-level NetListener.
 * Each on* override casts the builder to OkHeadBuilder and delegates to a notify* method. That
 * method calls the base NetCallback handler first and then informs the listener about
 * owner.request, if one exists. Start, progress and end carry no body. Success and error responses
 * pass through HttpClientImpl.buildResultOf with owner.client and owner.request before reaching
 * the listener.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;

public class StringCallback extends NetCallback {
    /**
     * Provides the request named in every listener call and the client used when wrapping results.
     */
    final HeadRequest owner;
    final NetListener listener;
    StringCallback(HeadRequest owner, NetListener listener){
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void onNetStart(NetBuilder builder) {
        // Requires an OkHeadBuilder from the network layer; any other builder throws
        // ClassCastException at this cast.
        notifyStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float current, float total) {
        notifyProgress((OkHeadBuilder) builder, progress, current, total);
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
        if (this.listener != null) {
            this.listener.onNetEnd(this.owner.request);
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<String, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.listener != null) {
            // The listener sees only the wrapped result tied to owner.request, not the builder or
            // the raw NetResponse.
            this.listener.onNetSuccess(this.owner.request, HttpClientImpl.buildResultOf(this.owner.client, this.owner.request, response));
        }
    }

    public void notifyProgress(OkHeadBuilder builder, float progress, float current, float total) {
        super.onNetProgress(builder, progress, current, total);
        if (this.listener != null) {
            // Progress numbers are passed on exactly as received.
            this.listener.onNetProgress(this.owner.request, progress, current, total);
        }
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<String, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (this.listener != null) {
            this.listener.onNetError(this.owner.request, HttpClientImpl.buildResultOf(this.owner.client, this.owner.request, response));
        }
    }

    public void notifyStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (this.listener != null) {
            this.listener.onNetStart(this.owner.request);
        }
    }
}
