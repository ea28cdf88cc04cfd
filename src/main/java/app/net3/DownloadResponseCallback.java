/*
 * Forwards download events whose result is a raw okhttp3 Response from the NetCallback API to an
 * app NetListener. Each override casts the builder to OkDownloadBuilder and calls the matching
 * notify method. That method runs the base NetCallback handling and then, if a listener is set,
 * reports against the wrapper's DownloadRequest. Errors and successes are converted with
 * HttpClientImpl.rawResultOf instead of buildResultOf, because the payload is the Response itself
 * rather than parsed content.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;

import app.net.request.DownloadRequest;
import app.net.request.NetListener;

public class DownloadResponseCallback extends NetCallback {

    /**
     * Provides the DownloadRequest reported to the listener and the client used by rawResultOf.
     */
    public final OkRequestWrapper self;
    /**
     * If null, events go only to the base NetCallback handling.
     */
    public final NetListener listener;

    public DownloadResponseCallback(OkRequestWrapper self, NetListener listener) {
        this.self = self;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // A builder of any other type than OkDownloadBuilder makes this cast throw
        // ClassCastException.
        notifyStart((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse result) {
        notifyError((OkDownloadBuilder) builder, result);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse result) {
        notifySuccess((OkDownloadBuilder) builder, result);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float current, float total) {
        notifyProgress((OkDownloadBuilder) builder, progress, current, total);
    }

    public void notifyStart(OkDownloadBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            listener.onNetStart(self.self);
        }
    }

    public void notifyError(OkDownloadBuilder builder, NetResponse<Response, OkDownloadBuilder> result) {
        // The base handler runs first so its processing precedes the listener's.
        super.onNetError(builder, result);
        if (listener != null) {
            DownloadRequest r = self.self;
            listener.onNetError(r, HttpClientImpl.rawResultOf(self.client, r, result));
        }
    }

    public void notifyEnd(OkDownloadBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(self.self);
        }
    }

    public void notifySuccess(OkDownloadBuilder builder, NetResponse<Response, OkDownloadBuilder> result) {
        super.onNetSuccess(builder, result);
        if (listener != null) {
            DownloadRequest r = self.self;
            // rawResultOf receives the Response-typed result unchecked, since it arrived through a
            // raw NetResponse.
            listener.onNetSuccess(r, HttpClientImpl.rawResultOf(self.client, r, result));
        }
    }

    public void notifyProgress(OkDownloadBuilder builder, float progress, float current, float total) {
        super.onNetProgress(builder, progress, current, total);
        if (listener != null) {
            listener.onNetProgress(self.self, progress, current, total);
        }
    }
}
