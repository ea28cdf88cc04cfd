/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) fingerprint service: whether
 * the user turned on fingerprint payment on this device.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public interface ICJPayFingerprintService {
    boolean isLocalEnableFingerprint(Context context, String uid, boolean checkSystem);

    void queryFingerprintState(Activity activity, String uid, ICJPayFingerprintStateCallback callback, JSONObject hostInfo);

    void openFingerprint(Activity activity, String uid, ICJPayFingerprintSwitchCallback callback, JSONObject hostInfo,
                         String memberBizOrderNo, String verifyType, JSONObject verifyInfo, String source);

    void closeFingerprint(Activity activity, String uid, JSONObject hostInfo, ICJPayFingerprintSwitchCallback callback);
}
