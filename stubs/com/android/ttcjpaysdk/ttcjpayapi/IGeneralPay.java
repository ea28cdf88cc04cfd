/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) general pay service: pays an
 * order described by its sdk info and answers a result code and message.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import java.util.Map;

public interface IGeneralPay {
    void pay(Activity activity, String sdkInfo, int service, String subWay, String referer, String ext,
             String source, Map<String, String> hostParams, IGeneralPayCallback callback);

    interface IGeneralPayCallback {
        void onResult(int code, String msg);
    }
}
