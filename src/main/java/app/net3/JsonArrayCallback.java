/*
 * Relays the lifecycle of a request whose body is parsed as a JSONArray to an app-level
 * NetListener. Each on* override casts the builder to OkHeadBuilder and calls the matching notify*
 * method. That method runs the base NetCallback handler first and then, if a listener exists,
 * repeats the event for owner.request. Progress figures pass through unchanged. Success and error
 * responses are wrapped by HttpClientImpl.buildResultOf together with owner.client and
 * owner.request.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;

import org.json.JSONArray;

public class JsonArrayCallback extends NetCallback {
    /**
     * Source of the request and client that every forwarded event and wrapped result refers to.
     */
    final HeadRequest owner;
    final NetListener listener;
    JsonArrayCallback(HeadRequest owner, NetListener listener){
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void onNetStart(NetBuilder builder) {
        // A builder that is not an OkHeadBuilder makes this cast throw before the listener hears
        // anything.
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

    public void notifySuccess(OkHeadBuilder builder, NetResponse<JSONArray, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.listener != null) {
            // The listener receives the wrapped result rather than the raw NetResponse, so it
            // never sees the builder.
            this.listener.onNetSuccess(this.owner.request, HttpClientImpl.buildResultOf(this.owner.client, this.owner.request, response));
        }
    }

    public void notifyProgress(OkHeadBuilder builder, float progress, float current, float total) {
        super.onNetProgress(builder, progress, current, total);
        if (this.listener != null) {
            // progress, current and total are forwarded exactly as received; nothing is recomputed
            // or clamped.
            this.listener.onNetProgress(this.owner.request, progress, current, total);
        }
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<JSONArray, OkHeadBuilder> response) {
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
