/*
 * Stands in for the cashier SDK's real-name/password callback
 * (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback, can't be had): told whether
 * the user set a payment password or cancelled.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayRealNamePasswordCallback {
    void onSetPasswordResult(PasswordResult result);

    enum PasswordResult {
        SET_PASSWORD_SUCCESS, SET_PASSWORD_CANCEL
    }
}
