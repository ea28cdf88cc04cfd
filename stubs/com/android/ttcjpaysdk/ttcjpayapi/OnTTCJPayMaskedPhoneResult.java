/* Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) masked-phone answer. */
package com.android.ttcjpaysdk.ttcjpayapi;

public interface OnTTCJPayMaskedPhoneResult {
    void onResult(String maskedPhone, String errorCode, String errorMsg);
}
