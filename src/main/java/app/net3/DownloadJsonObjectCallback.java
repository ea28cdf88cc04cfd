/*
 * Forwards download events whose result is a JSONObject from the NetCallback API to an app
 * NetListener. Start, end and progress are reported to the listener directly when it is set.
 * Errors and successes are instead handed, together with the wrapper's client and DownloadRequest,
 * to HttpClientImpl.handleJsonErrorOf and handleJsonResponseOf. Those methods decide what reaches
 * the listener. Every notify method runs the base NetCallback handling first.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import app.net.request.NetListener;

import org.json.JSONObject;

public class DownloadJsonObjectCallback extends NetCallback {

    /**
     * Gives the client and request that are passed on to the HttpClientImpl helpers.
     */
    public final OkRequestWrapper self;
    public final NetListener listener;

    public DownloadJsonObjectCallback(OkRequestWrapper self, NetListener listener) {
        this.self = self;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // Throws ClassCastException if the builder is not an OkDownloadBuilder.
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

    public void notifyError(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> result) {
        super.onNetError(builder, result);
        // There is no null check on the listener here: it goes to handleJsonErrorOf as is, so that
        // method governs what a null listener means.
        HttpClientImpl.handleJsonErrorOf(self.client, self.self, result, listener);
    }

    public void notifyEnd(OkDownloadBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(self.self);
        }
    }

    public void notifySuccess(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> result) {
        super.onNetSuccess(builder, result);
        // As with errors, the listener is passed on unchecked, and handleJsonResponseOf decides
        // how the JSONObject result is delivered.
        HttpClientImpl.handleJsonResponseOf(self.client, self.self, result, listener);
    }

    public void notifyProgress(OkDownloadBuilder builder, float progress, float current, float total) {
        super.onNetProgress(builder, progress, current, total);
        if (listener != null) {
            listener.onNetProgress(self.self, progress, current, total);
        }
    }
}
