/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) H5 pay callback: the pay
 * status (0 paid, others not) and message handed back to the page that started the payment.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

public interface IH5PayCallback {
    void onResult(int status, String message);
}
