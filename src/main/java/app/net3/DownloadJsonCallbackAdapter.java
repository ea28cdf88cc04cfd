/*
 * Bridges the NetListener events of a download request to a plain JsonCallback. The raw-typed
 * onNetError and onNetSuccess overrides cast the request to DownloadRequest and forward to
 * notifyError or notifySuccess. Those methods call the base hooks and then call the JsonCallback
 * when one was supplied. OkRequestWrapper.jsonCallback creates this adapter.
 */
package app.net3;

import app.net.request.DownloadRequest;
import app.net.request.JsonCallback;
import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.response.NetResponse2;

import org.json.JSONObject;

public class DownloadJsonCallbackAdapter extends NetListener {
    private final OkRequestWrapper wrapper;
    private final JsonCallback callback;

    public DownloadJsonCallbackAdapter(OkRequestWrapper wrapper, JsonCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    /**
     * Passes the response's error code and message to onFailure. A null callback skips the
     * notification.
     */
    public void notifyError(DownloadRequest request, NetResponse2<JSONObject, DownloadRequest> netResponse) {
        super.onNetError(request, netResponse);
        final JsonCallback callback = this.callback;
        if (callback != null) {
            callback.onFailure(netResponse.getErrorCode(), netResponse.getMessage());
        }
    }

    public void notifySuccess(DownloadRequest request, NetResponse2<JSONObject, DownloadRequest> netResponse) {
        super.onNetSuccess(request, netResponse);
        JSONObject json = netResponse.data;
        final JsonCallback callback = this.callback;
        if (callback != null) {
            // Only the nested "data" member of the response object reaches onSuccess.
            // optJSONObject yields null when that key is missing or is not an object, so onSuccess
            // can receive null.
            json = json.optJSONObject("data");
            callback.onSuccess(json);
        }
    }

    @Override
    public void onNetError(NetRequest request, NetResponse2 netResponse) {
        notifyError((DownloadRequest) request, netResponse);
    }

    @Override
    public void onNetSuccess(NetRequest request, NetResponse2 netResponse) {
        notifySuccess((DownloadRequest) request, netResponse);
    }
}
