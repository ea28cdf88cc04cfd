/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) answer to turning fingerprint pay on or off.
 */
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFingerprintSwitchCallback {
    void onResult(boolean isSuccess, boolean open, String errMsg, int style);
}
