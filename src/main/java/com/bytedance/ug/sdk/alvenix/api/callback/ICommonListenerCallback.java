package com.bytedance.ug.sdk.alvenix.api.callback;

import org.json.JSONObject;

/**
 * The host's listener for common calls from reward pages: a type and its data.
 */
public interface ICommonListenerCallback {

    void onCommonCall(String type, JSONObject data);
}
