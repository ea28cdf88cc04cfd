package com.bytedance.ug.sdk.alvenix.api.callback;

import org.json.JSONObject;

/**
 * Result of a common request: the answer's data, or its error code and message.
 */
public interface IRequestCommonCallback {

    void onSuccess(JSONObject data);

    void onError(int errorCode, String errorMsg);
}
