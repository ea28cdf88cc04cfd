/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) real-name auth answer.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayRealNameAuthCallback {
    enum AuthResult {
        AUTH_SUCCESS, AUTH_ERROR, AUTH_CANCEL, LOGOUT_ACCOUNT, AUTHORIZED, WITHOUT_REAL_NAME, QUERY_AUTH_INFO_ERROR
    }

    void onAuthResult(AuthResult result);
}
