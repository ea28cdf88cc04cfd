/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) real-name auth service. No implementation is registered
 * here, so the service manager gives null.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;

import org.json.JSONObject;

public interface ICJPayRealNameAuthService {
    void startGaltaNorRealNameAuthActivity(Activity activity, String params, String logData,
                                           TTCJPayRealNameAuthCallback callback, JSONObject hostInfo);
}
