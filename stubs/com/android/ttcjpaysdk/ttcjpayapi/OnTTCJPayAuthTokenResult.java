/* Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) carrier auth-token answer. */
package com.android.ttcjpaysdk.ttcjpayapi;

public interface OnTTCJPayAuthTokenResult {
    void onResult(String token, String fromTelecomCarrierType, String errorCode, String errorMsg);
}
