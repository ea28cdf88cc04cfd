/*
 * Stand-in for the Douyin pay SDK's (com.ss.android.dypay, can't be had) result callback: the result
 * of a payment made in the Douyin app, as a map (resultCode, errorMsg).
 */
package com.ss.android.dypay.api;

import java.util.Map;

public interface IDyPayResultCallback {
    void onPayResult(Map<String, String> result);
}
