/*
 * Relays the HTTP library's callback events for a POST whose body is parsed as a JSON object to
 * the app's NetListener. Each overridden hook casts the builder to OkPostBuilder and delegates to
 * a dispatch method. That method runs the base NetCallback first and then, if a listener exists,
 * notifies it with the PostRequestBuilder's request. Error and success responses become
 * NetResponse2 values through HttpClientImpl.buildResultOf, using the builder's client.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;
import app.net.request.PostRequest;

import org.json.JSONObject;

public class JsonPostCallback extends NetCallback {
    public final PostRequestBuilder postBuilder;
    /**
     * Optional; when it is null, each event reaches only the base class.
     */
    public final NetListener listener;

    public JsonPostCallback(PostRequestBuilder postBuilder, NetListener listener) {
        this.postBuilder = postBuilder;
        this.listener = listener;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast assumes the builder is an OkPostBuilder, and a ClassCastException follows
        // otherwise.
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

    public void dispatchError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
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

    public void dispatchSuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            PostRequest request = postBuilder.self;
            // The request is read from postBuilder rather than from the library's builder, so the
            // listener sees the app-level PostRequest.
            listener.onNetSuccess(request, HttpClientImpl.buildResultOf(postBuilder.client, request, response));
        }
    }
}
