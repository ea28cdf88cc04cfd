/*
 * Relays the HTTP library's callbacks for a POST whose body is read as a String to the app's
 * NetListener. Each library hook casts its builder to OkPostBuilder and calls a matching dispatch
 * method. That method runs the base NetCallback first and then notifies the listener, if one
 * exists, with the request taken from the PostRequestBuilder. Error and success responses are
 * rewrapped as NetResponse2 values by HttpClientImpl.buildResultOf, using the builder's client.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;
import app.net.request.PostRequest;

public class StringPostCallback extends NetCallback {
    public final PostRequestBuilder postBuilder;
    /**
     * Optional; each dispatch method checks it before forwarding.
     */
    public final NetListener listener;

    public StringPostCallback(PostRequestBuilder postBuilder, NetListener listener) {
        this.postBuilder = postBuilder;
        this.listener = listener;
    }

    public void dispatchStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            listener.onNetStart(postBuilder.self);
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        dispatchEnd(((OkPostBuilder) builder));
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is passed through an unchecked conversion to NetResponse<String,
        // OkPostBuilder>. The cast to OkPostBuilder throws ClassCastException for any other
        // builder.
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

    public void dispatchProgress(OkPostBuilder builder, float progress, float current, float total) {
        super.onNetProgress(builder, progress, current, total);
        if (listener != null) {
            // progress, current and total are forwarded unchanged, so the listener gets exactly
            // the values the library reported.
            listener.onNetProgress(postBuilder.self, progress, current, total);
        }
    }

    public void dispatchError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            PostRequest request = postBuilder.self;
            listener.onNetError(request, HttpClientImpl.buildResultOf(postBuilder.client, request, response));
        }
    }

    public void dispatchEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(postBuilder.self);
        }
    }

    public void dispatchSuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            PostRequest request = postBuilder.self;
            // The request comes from postBuilder, not from the library builder, so the listener
            // always sees the app-level PostRequest.
            listener.onNetSuccess(request, HttpClientImpl.buildResultOf(postBuilder.client, request, response));
        }
    }
}
