/*
 * Relays the HTTP library's callbacks for a POST that returns the raw okhttp3 Response to a
 * NetListener, tied to the PostRequestBuilder's request. Error and success responses are converted
 * with HttpClientImpl.rawResultOf rather than buildResultOf, because the payload is an unparsed
 * Response. Only start, error, success and end are overridden, so progress events reach the base
 * NetCallback alone and never the listener.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;

import app.net.request.NetListener;
import app.net.request.PostRequest;

public class RawPostCallback extends NetCallback {
    public final PostRequestBuilder postBuilder;
    /**
     * May be null, in which case only the base-class handling runs.
     */
    public final NetListener listener;

    public RawPostCallback(PostRequestBuilder postBuilder, NetListener listener) {
        this.postBuilder = postBuilder;
        this.listener = listener;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast to OkPostBuilder throws ClassCastException if the library passes another
        // builder type.
        dispatchEnd(((OkPostBuilder) builder));
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        dispatchError(((OkPostBuilder) builder), response);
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


    public void dispatchError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            PostRequest request = postBuilder.self;
            listener.onNetError(request, HttpClientImpl.rawResultOf(postBuilder.client, request, response));
        }
    }

    public void dispatchEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(postBuilder.self);
        }
    }

    public void dispatchSuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            PostRequest request = postBuilder.self;
            // The same rawResultOf conversion as the error path, so both outcomes give the
            // listener a NetResponse2 of the raw body.
            listener.onNetSuccess(request, HttpClientImpl.rawResultOf(postBuilder.client, request, response));
        }
    }
}
