/*
 * Forwards download events whose result is a JSONArray from the NetCallback API to an app
 * NetListener. Each override casts the builder to OkDownloadBuilder and calls the matching notify
 * method. That method runs the base NetCallback handling and then, only when a listener is
 * present, reports against the wrapper's DownloadRequest. Error and success results pass through
 * HttpClientImpl.buildResultOf with the wrapper's client, so the listener receives the converted
 * form rather than the raw NetResponse.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.DownloadRequest;
import app.net.request.NetListener;

import org.json.JSONArray;

public class DownloadJsonArrayCallback extends NetCallback {

    /**
     * Holds the DownloadRequest named in every listener call and the client used to convert
     * results.
     */
    public final OkRequestWrapper self;
    /**
     * Null is allowed and simply turns off forwarding.
     */
    public final NetListener listener;

    public DownloadJsonArrayCallback(OkRequestWrapper self, NetListener listener) {
        this.self = self;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // ClassCastException is thrown here if the builder is of any other type.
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

    public void notifyError(OkDownloadBuilder builder, NetResponse<JSONArray, OkDownloadBuilder> result) {
        // Super is called first so the base handling completes before the listener reacts.
        super.onNetError(builder, result);
        if (listener != null) {
            DownloadRequest r = self.self;
            // The raw NetResponse was narrowed to the JSONArray type without a runtime check, so
            // buildResultOf receives it as given.
            listener.onNetError(r, HttpClientImpl.buildResultOf(self.client, r, result));
        }
    }

    public void notifyEnd(OkDownloadBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(self.self);
        }
    }

    public void notifySuccess(OkDownloadBuilder builder, NetResponse<JSONArray, OkDownloadBuilder> result) {
        super.onNetSuccess(builder, result);
        if (listener != null) {
            DownloadRequest r = self.self;
            listener.onNetSuccess(r, HttpClientImpl.buildResultOf(self.client, r, result));
        }
    }

    public void notifyProgress(OkDownloadBuilder builder, float progress, float current, float total) {
        super.onNetProgress(builder, progress, current, total);
        if (listener != null) {
            listener.onNetProgress(self.self, progress, current, total);
        }
    }
}
