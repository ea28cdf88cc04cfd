/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) withdraw service. No implementation is registered
 * here, so the service manager gives null.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

public interface ICJPayWithdrawService {
    void startGaltaNorWithdrawActivity(Activity activity, JSONObject hostInfo);
}
