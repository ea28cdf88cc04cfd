/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) face-live check. The face
 * check SDK (com.ss.android.bytedcert) is not here, so a check is answered as failed with the ticket
 * it was given.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class TTCJPayDoFaceLive {
    /** errorCode of a check the face SDK could not run. */
    public static final int ERROR_NO_FACE_SDK = -1;

    private TTCJPayDoFaceLive() {
    }

    public static void doFaceLive(Activity activity, Map<String, String> params, TTCJPayFaceLiveCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errorCode", ERROR_NO_FACE_SDK);
            result.put("errorMsg", "face live sdk not available");
            result.put("ticket", params == null || params.get("ticket") == null ? "" : params.get("ticket"));
        } catch (JSONException ignored) {
        }
        callback.onResult(result);
    }

    public interface TTCJPayFaceLiveCallback {
        void onResult(JSONObject result);
    }
}
