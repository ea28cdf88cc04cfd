/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) recharge (top-up) service. No implementation is registered
 * here, so the service manager gives null.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

public interface ICJPayRechargeService {
    void startGaltaNorRechargeActivity(Activity activity, JSONObject hostInfo);
}
