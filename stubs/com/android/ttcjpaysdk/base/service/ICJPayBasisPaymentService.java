/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) basis payment service: the
 * callbacks through which a third-party pay channel (WeChat, Alipay, CMB) reports a payment's outcome,
 * its events and its messages, and hands back its result as JSON.
 */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

public interface ICJPayBasisPaymentService {
    interface OnPayResultCallback {
        void onSuccess(int code);

        void onFailure(int code);

        void onCancel(int code);

        void onEvent(String event, String params);

        void onDisplayCMBEnterToast(Context context, String message);

        void onShowErrorInfo(Context context, String message);
    }

    interface OnResultCallback {
        void onResult(JSONObject result);
    }
}
