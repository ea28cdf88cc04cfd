package com.bytedance.ug.sdk.alvenix.api.callback;

import org.json.JSONObject;

/**
 * The host's listener for the cpm an ad was shown at.
 */
public interface ICpmCallback {

    void onCpmGet(int errNo, JSONObject data);

    void onError(int code, String errMsg);
}
