package com.bytedance.ug.sdk.alvenix.api.callback;

import org.json.JSONObject;

/**
 * Outcome of a third-party authorisation (WeChat, Alipay).
 */
public interface IAuthCallback {

    void onSuccess(JSONObject result);

    void onFailed(int errCode, String errMsg);
}
