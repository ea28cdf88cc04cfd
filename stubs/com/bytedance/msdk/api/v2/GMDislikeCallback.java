/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMDislikeCallback: what the user did with a
 * native ad's close ("dislike") choice.
 */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
