package com.bytedance.ug.sdk.alvenix.api.depend;

import org.json.JSONObject;

/**
 * Told of broadcasts from reward pages' JS bridge.
 */
public interface IAlveNixJsBridgeConfig {

    void onJsbBroadcast(String method, JSONObject extraInfo);
}
