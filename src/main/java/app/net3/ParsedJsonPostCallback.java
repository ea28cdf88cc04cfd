/*
 * Relays the HTTP library's callbacks for a POST with a JSON object body to a NetListener. Start,
 * progress and end are forwarded directly after the base NetCallback runs. Error and success are
 * instead handed, with the request, client and listener, to the JSON handlers in HttpClientImpl
 * rather than being wrapped here.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;

import org.json.JSONObject;

public class ParsedJsonPostCallback extends NetCallback {
    public final PostRequestBuilder postBuilder;
    public final NetListener listener;

    public ParsedJsonPostCallback(PostRequestBuilder postBuilder, NetListener listener) {
        this.postBuilder = postBuilder;
        this.listener = listener;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // Each hook casts the builder to OkPostBuilder, so attaching this to another builder type
        // throws ClassCastException.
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
        // The listener is passed even when null, with no check here, so null handling rests with
        // handleJsonErrorOf.
        HttpClientImpl.handleJsonErrorOf(postBuilder.client, postBuilder.self, response, listener);
    }

    public void dispatchEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(postBuilder.self);
        }
    }

    public void dispatchSuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        // JsonPostCallback wraps the response with buildResultOf and calls onNetSuccess itself.
        // This class leaves it to handleJsonResponseOf to decide what the listener receives.
        HttpClientImpl.handleJsonResponseOf(postBuilder.client, postBuilder.self, response, listener);
    }
}
