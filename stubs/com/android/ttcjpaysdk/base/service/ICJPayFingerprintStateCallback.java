/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) fingerprint-pay state answer.
 */
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFingerprintStateCallback {
    void onGetState(boolean open);
}
