/*
 * Stand-in for the Douyin pay SDK's (com.ss.android.dypay, can't be had) entry DyPay: hands a payment
 * to the Douyin app. No Douyin app exists here, so a payment comes back unpaid (resultCode "2", the
 * user gave up) on the main thread; only a test's own call to setResultCodeForTest may make the next
 * one report another code.
 */
package com.ss.android.dypay.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class DyPay {
    private static String resultCodeForTest;

    private final Activity activity;

    public DyPay(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the resultCode the next payment reports instead of "2" (used once). */
    public static void setResultCodeForTest(String code) {
        resultCodeForTest = code;
    }

    public void pay(String payJson, final IDyPayResultCallback callback, boolean showLoading) {
        final Map<String, String> result = new HashMap<>();
        if (resultCodeForTest != null) {
            result.put("resultCode", resultCodeForTest);
            resultCodeForTest = null;
        } else {
            result.put("resultCode", "2");
            result.put("errorMsg", activity == null ? "no activity" : "user cancelled");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result);
            }
        });
    }
}
