/*
 * Reports a reward request's outcome: error code and message, or result JSON.
 */
package com.bytedance.ug.sdk.alvenix.api.callback;

import org.json.JSONObject;

public interface IGetRewardCallback {

    void onFailed(int code, String msg);

    void onSuccess(JSONObject result);
}
