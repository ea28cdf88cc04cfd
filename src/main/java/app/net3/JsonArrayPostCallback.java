/*
 * Relays the HTTP library's callback events for a POST whose body is parsed as a JSON array to the
 * app's NetListener. Each library hook casts the builder to OkPostBuilder and calls a dispatch
 * method. That method first runs the base NetCallback behaviour and then, if a listener was given,
 * reports against the PostRequestBuilder's request. Error and success responses are rewrapped by
 * HttpClientImpl together with that builder's client.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;
import app.net.request.PostRequest;

import org.json.JSONArray;

public class JsonArrayPostCallback extends NetCallback {
    public final PostRequestBuilder postBuilder;
    /**
     * May be null. Every dispatch method checks it and, when it is null, does only the base-class
     * work.
     */
    public final NetListener listener;

    public JsonArrayPostCallback(PostRequestBuilder postBuilder, NetListener listener) {
        this.postBuilder = postBuilder;
        this.listener = listener;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast assumes this callback is attached only to a POST builder; any other builder
        // type throws ClassCastException here.
        dispatchEnd(((OkPostBuilder) builder));
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        dispatchError(((OkPostBuilder) builder), response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float current, float total) {
        dispatchProgress(((OkPostBuilder) builder), progress, current, total);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        dispatchStart(((OkPostBuilder) builder));
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        dispatchSuccess(((OkPostBuilder) builder), response);
    }

    public void dispatchStart(OkPostBuilder builder) {
        // super runs before the listener, so the base class always sees each event first.
        super.onNetStart(builder);
        if (listener != null) {
            listener.onNetStart(postBuilder.self);
        }
    }

    public void dispatchProgress(OkPostBuilder builder, float progress, float current, float total) {
        super.onNetProgress(builder, progress, current, total);
        if (listener != null) {
            listener.onNetProgress(postBuilder.self, progress, current, total);
        }
    }

    public void dispatchError(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            PostRequest request = postBuilder.self;
            // Errors use the same buildResultOf conversion as success, so the listener gets a
            // NetResponse2 either way, told apart only by which method is called.
            listener.onNetError(request, HttpClientImpl.buildResultOf(postBuilder.client, request, response));
        }
    }

    public void dispatchEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(postBuilder.self);
        }
    }

    public void dispatchSuccess(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            PostRequest request = postBuilder.self;
            listener.onNetSuccess(request, HttpClientImpl.buildResultOf(postBuilder.client, request, response));
        }
    }
}
